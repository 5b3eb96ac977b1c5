/*
 * Names the user and the platform type whose third-party binding is removed.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 解除绑定
 */
@Data
@AllArgsConstructor
public class UnbindRequest {
    private String userId;
    private int type;
}
