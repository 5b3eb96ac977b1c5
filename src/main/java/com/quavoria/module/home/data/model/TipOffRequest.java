package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 举报请求体
 */
@Data
@AllArgsConstructor
public class TipOffRequest {
    private String userId; //举报人
    private String targetUserId;
    /**
     * 被举报的才艺/需求id, the user id for a user
     */
    private String relationId;
    /**
     * "3" 才艺, "4" 需求, else 用户
     */
    private String type;
    private String content;
}
