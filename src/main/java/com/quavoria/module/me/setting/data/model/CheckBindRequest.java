/*
 * Holds only the user id whose third-party binding state is queried.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.Data;

/**
 * 查询第三方账号绑定
 */
@Data
public class CheckBindRequest {
    private String userId;
}
