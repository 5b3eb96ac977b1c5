/*
 * Carries the platform type, the platform's openId, nickname, avatar and this device's id for a
 * login through another platform.
 */
package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 第三方登录
 */
@Data
public class OtherLoginRequest {
    /**
     * 平台
     */
    private int type;
    private String openId;
    private String nickname;
    private String headImgUrl;
    private String deviceId;
}
