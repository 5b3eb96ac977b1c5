/*
 * Built in AccountNumberPresenter from the platform sign-in's uid and name, plus the platform type
 * number.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 绑定第三方账号
 */
@Data
@AllArgsConstructor
public class BindRequest {
    private String userId;
    /**
     * 平台
     */
    private int type;
    private String openId;
    private String nickname;
}
