/*
 * Pages the users someone follows; the constructor takes pageNo, pageSize, userId and type in that
 * order, all Strings.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 关注列表请求体
 */
@Data
@AllArgsConstructor
public class FollowsRequest {
    private String pageNo;
    private String pageSize;
    private String userId;
    private String type;
}
