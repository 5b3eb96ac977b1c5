/*
 * Body of a single like request, pairing a user id with a post id, both strings.
 */
package com.quavoria.module.home.data.model;

/**
 * 类介绍: 点击赞请求体
 */
public class PraiseRequest {

    private String userId;
    private String dynamicId;

    public PraiseRequest(String userId, String dynamicId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
    }
}
