package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 手机登录. The password travels only in the X-X-A header (AppSettings.loginHeaderParam).
 */
@Data
@AllArgsConstructor
public class LoginRequest {
    private String mobile;
    private String deviceId;
    private String deviceDesc;
    private int versionCode;
    private String versionName;
}
