/*
 * Request body for a paged user search; page number, page size, search text and time are all
 * strings, stored in constructor order.
 */
package com.quavoria.module.home.data.model;

/**
 * 类介绍: 查询用户,高于时间的数据
 */
public class SearchUserRequest {

    private String pageNo;
    private String pageSize;
    private String search;
    private String time;

    public SearchUserRequest(String pageNo, String pageSize, String search, String time) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.search = search;
        this.time = time;
    }
}
