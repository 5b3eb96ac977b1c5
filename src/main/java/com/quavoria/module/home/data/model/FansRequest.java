/*
 * Serves two requests, paging a user's fans and 粉丝认证 for a set of users; each constructor fills
 * only its own fields and leaves the others null, and there is no no-arg constructor.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 粉丝列表 / 粉丝认证请求体
 */
@Data
public class FansRequest {
    private String pageNo;
    private String pageSize;
    private String userId;
    /**
     * 粉丝认证: ids of the chosen users, "1,2,3"
     */
    private String userIds;

    public FansRequest(String userId, String userIds) {
        this.userId = userId;
        this.userIds = userIds;
    }

    public FansRequest(String pageNo, String pageSize, String userId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
    }
}
