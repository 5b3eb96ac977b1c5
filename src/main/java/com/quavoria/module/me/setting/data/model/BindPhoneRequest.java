/*
 * Carries the user id, mobile number and captcha code for binding a phone.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 绑定手机
 */
@Data
@AllArgsConstructor
public class BindPhoneRequest {
    private String userId;
    private String mobile;
    private String captcha;
}
