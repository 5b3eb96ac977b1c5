package com.quavoria.module.me.setting.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 修改密码; the old password is sent in the X-X-A header, the new one encrypted here.
 */
@Data
@AllArgsConstructor
public class ChangePasswordRequest {
    private String userId;
    private String password;
    private String deviceId;
}
