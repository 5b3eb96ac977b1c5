/*
 * Requests a verification code for a mobile number; the constructor takes the mobile first, then
 * the device id.
 */
package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 获取验证码
 */
@Data
@AllArgsConstructor
public class VerifyCodeRequest {
    private String mobile;
    private String deviceId;
}
