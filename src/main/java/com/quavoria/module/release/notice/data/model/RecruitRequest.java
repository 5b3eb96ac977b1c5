package com.quavoria.module.release.notice.data.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 类介绍: 招募信息 (发布需求), constructor in field order
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecruitRequest implements Serializable {
    private String id;
    private String categoryId;
    private String categoryName;
    private String number; //人数
    /**
     * "8" 元/人, "9" 价格待定
     */
    private String unit;
    private String price;
}
