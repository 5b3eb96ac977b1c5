/*
 * Carries the platform type and nickname the server reports for a bind.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.Data;

/**
 * 绑定/解绑结果
 */
@Data
public class BindResponse {
    private int type;
    private String nickname;
}
