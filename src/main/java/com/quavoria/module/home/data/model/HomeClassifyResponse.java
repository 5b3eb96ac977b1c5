/*
 * One 首页分类 entry: its categoryId, name and picture.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 首页分类
 */
@Data
public class HomeClassifyResponse {
    private int categoryId;
    private String name;
    private String picture;
}
