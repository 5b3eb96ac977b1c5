package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 详情请求体 (动态, 才艺, 需求)
 */
@Data
@AllArgsConstructor
public class DetailRequest {
    private String id;
}
