/*
 * Request body for a paged like list; user id, post id, page number and page size are all kept as
 * strings, in constructor order.
 */
package com.quavoria.module.home.data.model;

/**
 * 类介绍: 赞列表请求体
 */
public class PraiseListRequest {

    private String userId;
    private String dynamicId;
    private String pageNo;
    private String pageSize;

    public PraiseListRequest(String userId, String dynamicId, String pageNo, String pageSize) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
