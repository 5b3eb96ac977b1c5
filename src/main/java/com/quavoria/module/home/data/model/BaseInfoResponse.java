/*
 * Basic profile of one user; Lombok's @Data supplies accessors, equals and hashCode over all five
 * fields.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 用户基本信息
 */
@Data
public class BaseInfoResponse {
    private int userId;
    private String nickname;
    private String headImgUrl;
    private int type; //认证类型
    /**
     * 1 当前用户已关注
     */
    private int follow;
}
