package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 首页动态请求 (dynamic/list)
 */
@Data
@AllArgsConstructor
public class HomeTrendsRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    /**
     * "2" 最热, else null
     */
    private String isRecommend;
    /**
     * "1" 最新, else null
     */
    private String square;
    private String userId;
    private String time;
}
