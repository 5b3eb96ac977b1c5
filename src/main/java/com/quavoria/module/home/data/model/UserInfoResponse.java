/*
 * A user's 个人资料, including sex, birthday and introduction; province and city each come as both an
 * id and a name.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 个人资料
 */
@Data
public class UserInfoResponse {
    private int userId;
    private String nickname;
    private String headImgUrl;
    private int sex; //1 男 2 女
    private String birthday;
    private int provinceId;
    private String province;
    private int cityId;
    private String city;
    private String introduction;
    private int detailsType;
}
