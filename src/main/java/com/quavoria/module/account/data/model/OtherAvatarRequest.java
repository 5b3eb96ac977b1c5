package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 第三方头像
 */
@Data
@AllArgsConstructor
public class OtherAvatarRequest {
    private String userId;
    private String headImgUrl;
}
