/*
 * Pages one trend's comments; the all-args constructor takes dynamicId, pageNo, pageSize and time
 * in that order, all as Strings.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 评论列表请求体
 */
@Data
@AllArgsConstructor
public class CommentListRequest {
    private String dynamicId;
    private String pageNo;
    private String pageSize;
    private String time;
}
