/*
 * Pairs a user id with an avatar URL from another platform; Lombok @Data adds the accessors.
 */
package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 第三方头像
 */
@Data
public class OtherAvatarRequest {
    private String userId;
    private String headImgUrl;
}
