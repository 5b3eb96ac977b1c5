package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 注册 / 忘记密码 / 设置支付密码. password is already encrypted (StringUtils.encrypt).
 */
@Data
@AllArgsConstructor
public class RegisterRequest {
    private String mobile;
    private String captcha;
    private String password;
    private String deviceId;
    private String deviceDesc;
    private int versionCode;
    private String versionName;
    /**
     * 原支付密码 (encrypted), for a change of the pay password; null otherwise
     */
    private String passWd;
}
