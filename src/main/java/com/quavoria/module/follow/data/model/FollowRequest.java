/*
 * Holds paging values, a user id and a time, all as strings; FollowService posts it as the body of
 * the trends call.
 */
package com.quavoria.module.follow.data.model;

public class FollowRequest {
    private String pageNo;
    private String pageSize;
    private String userId;
    private String time;

    public FollowRequest(String pageNo, String pageSize, String userId, String time) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
        this.time = time;
    }
}
