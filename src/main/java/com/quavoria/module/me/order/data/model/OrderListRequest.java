/*
 * Holds paging and filter values for an order list query: page number, page size, user id, role
 * and type, with Lombok accessors.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;

@Data
public class OrderListRequest {

    private int pageNo;
    private String pageSize;
    private String userId;
    private int role;
    private int type;

    public OrderListRequest(int pageNo, String pageSize, String userId, int role, int type) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
        this.role = role;
        this.type = type;
    }
}
