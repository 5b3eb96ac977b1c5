package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 分类下的才艺请求
 */
@Data
@AllArgsConstructor
public class ClassifyTalentRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    private String time;
    /**
     * "1": classifyId is a second-level category (全部), "2": a third-level one
     */
    private String isSecond;
    private String classifyId;
}
