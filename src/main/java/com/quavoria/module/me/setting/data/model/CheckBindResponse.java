/*
 * Holds bind flags for WeChat, QQ and Weibo, plus the bound mobile number.
 */
package com.quavoria.module.me.setting.data.model;

import lombok.Data;

/**
 * 绑定状态, 0 未绑定 1 已绑定
 */
@Data
public class CheckBindResponse {
    private int wechat;
    private int qq;
    private int weibo;
    private String mobile;
}
