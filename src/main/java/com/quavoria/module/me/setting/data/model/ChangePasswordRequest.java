/*
 * Carries the user id, password and device id for a password change.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 修改密码
 */
@Data
@AllArgsConstructor
public class ChangePasswordRequest {
    private String userId;
    private String password;
    private String deviceId;
}
