/*
 * Recruit entry of a demand's details, with numeric fields, serializable so it can travel in
 * extras or bundles.
 */
package com.quavoria.module.release.notice.data.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 类介绍: 招募信息 (需求详情)
 */
@Data
public class RecruitResponse implements Serializable {
    private int id;
    private int categoryId;
    private String categoryName;
    private int number; //人数
    private int price;
    /**
     * 9 价格待定
     */
    private int unit;
}
