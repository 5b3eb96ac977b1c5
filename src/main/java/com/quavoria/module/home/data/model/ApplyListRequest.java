package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 需求报名列表请求体
 */
@Data
@AllArgsConstructor
public class ApplyListRequest {
    /**
     * 需求id
     */
    private String id;
}
