/*
 * Holds the square trends request fields as strings; Lombok's all-argument constructor takes them
 * in declared order.
 */
package com.quavoria.module.discover.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 广场动态请求 (dynamic/list)
 */
@Data
@AllArgsConstructor
public class SquareRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    /**
     * "1" 广场 (最新)
     */
    private String square;
    private String userId;
    private String time;
}
