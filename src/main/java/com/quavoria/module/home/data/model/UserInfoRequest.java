/*
 * Names the user whose 个人资料 is requested.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 用户信息请求体
 */
@Data
@AllArgsConstructor
public class UserInfoRequest {
    private String userId;
}
