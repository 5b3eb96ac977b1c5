/*
 * Holds the talent-list request fields as strings; Lombok's all-argument constructor takes them in
 * declared order.
 */
package com.quavoria.module.discover.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 才艺列表请求 (talent/list)
 */
@Data
@AllArgsConstructor
public class TalentRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    /**
     * 只看该用户的才艺, null for all
     */
    private String userId;
    private String time;
    private String search;
}
