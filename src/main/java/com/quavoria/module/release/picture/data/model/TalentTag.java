/*
 * Serializable talent with id, name, cover, price and unit, able to travel in intent extras.
 */
package com.quavoria.module.release.picture.data.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Description: 用户的才艺 (绑定才艺, 动态关联才艺)
 */
@Data
public class TalentTag implements Serializable {
    private int id;
    private String name;
    private String cover;
    private int price;
    private int unit;
}
