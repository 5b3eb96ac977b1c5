/*
 * Pages the trends of targetUserId; the constructor takes pageNo, pageSize, type, targetUserId,
 * userId and time in that order, all Strings.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 个人动态请求 (dynamic/list)
 */
@Data
@AllArgsConstructor
public class PersonalTrendsRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    /**
     * 动态发布者
     */
    private String targetUserId;
    private String userId;
    private String time;
}
