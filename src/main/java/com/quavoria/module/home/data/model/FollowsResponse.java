/*
 * One followed user in the list, keyed by followUserId rather than userId, with name, photo and
 * detailsType.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 关注列表
 */
@Data
public class FollowsResponse {
    private int followUserId;
    private String name;
    private String photo;
    private int detailsType;
    /**
     * 1 当前用户已关注
     */
    private int follow;
}
