/*
 * One row of a user's talent list; price and unit are ints, while userUnit is a String.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 用户才艺列表
 */
@Data
public class PersonalTalentResponse {
    private int id;
    private String name;
    private String categoryName;
    private String worksCover;
    private int price;
    private int unit;
    private String userUnit;
}
