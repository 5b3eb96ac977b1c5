/*
 * A talent's full detail together with its owner's nickname, avatar, detailsType and follow flag.
 * The city arrives as both cityId and city, and the cover as both worksCover and worksCoverId.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 才艺详情 (旧)
 */
@Data
public class TalentDetailResponse {
    private int id;
    private int userId;
    private String nickname;
    private String headImgUrl;
    private int detailsType;
    private int follow;
    private String name;
    private int categoryId;
    private String categoryName;
    private String details;
    private int price;
    private int unit; //9 价格待定
    private int cityId;
    private String city;
    private String worksCover;
    private String worksCoverId;
}
