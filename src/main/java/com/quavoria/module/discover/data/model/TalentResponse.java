/*
 * Holds one entry of the talent list reply, filled from the response body, with Lombok's @Data
 * generating its accessors, equals, hashCode and toString.
 */
package com.quavoria.module.discover.data.model;

import lombok.Data;

@Data
public class TalentResponse {
    private int id;
    private int userId;
    private String name;
    private int categoryId;
    private String categoryName;
    private String details;
    private int price;
    private int unit;
    private String province;
    private String city;
    private String worksCover;
    private String state;
    private String nickname;
    private String headImgUrl;
    private String createTime;
    private int detailsType;
    private String authenticationName;
    /**
     * Typed as String rather than boolean, as is isOldCategory below.
     */
    private String isOnline;
    private String isOldCategory;
    private String userUnit;
    private String advantage;
    private String experience;
}
