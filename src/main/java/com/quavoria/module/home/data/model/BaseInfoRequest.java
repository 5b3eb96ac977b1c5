/*
 * The constructor takes userId, then currentUserId; both are Strings, so swapping them still
 * compiles.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 用户基本信息请求体
 */
@Data
@AllArgsConstructor
public class BaseInfoRequest {
    /**
     * 被查看的用户
     */
    private String userId;
    private String currentUserId;
}
