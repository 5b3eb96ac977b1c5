/*
 * Pairs an order id with a user id, set only through the two-argument constructor.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class OrderOperationRequest {
    private String orderId;
    private String userId;
}
