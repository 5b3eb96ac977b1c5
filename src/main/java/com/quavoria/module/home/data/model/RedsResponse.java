/*
 * One entry of a featured-user list, all string fields, with accessors generated by Lombok's
 * @Data.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 红人列表
 */
@Data
public class RedsResponse {
    private String headImgUrl;
    private String name;
    private String nickname;
    private String photo;
    private String userId;
}
