/*
 * Sends the saved token with the device id; the all-args constructor takes them in that order.
 */
package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 用保存的token登录
 */
@Data
@AllArgsConstructor
public class TokeninRequest {
    private String token;
    private String deviceId;
}
