/*
 * Request body naming the user whose 素材 are asked for.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 素材请求体
 */
@Data
@AllArgsConstructor
public class AvatarRequest {
    private String userId;
}
