package com.quavoria.module.me.authentication.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 粉丝认证: up to 3 followed users, ids joined with ","
 */
@Data
@AllArgsConstructor
public class FansRequest {
    private String userId;
    private String ids;
}
