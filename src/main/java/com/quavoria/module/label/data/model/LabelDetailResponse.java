/*
 * A label's detail for the label page: name appears between # signs, dynamicCount feeds the count
 * line, and url decides whether the description dialog opens.
 */
package com.quavoria.module.label.data.model;

import lombok.Data;

/**
 * 标签详情
 */
@Data
public class LabelDetailResponse {
    private int id;
    private String name;
    private String picture;
    private String introduction;
    /**
     * 说明页地址 (LabelDescribeDialog)
     */
    private String url;
    /**
     * 动态数
     */
    private int dynamicCount;
}
