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
     * 被举报的用户/动态/才艺/需求id
     */
    private String relationId;
    /**
     * "1" 用户, "2" 动态, "3" 才艺, "4" 需求
     */
    private String type;
    private String content;
}
