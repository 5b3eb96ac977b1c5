/*
 * Reports a payment outcome for an order, set only through the five-argument constructor.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PayResultRequest {
    private String orderId;
    private String userId;
    private int type;
    private double money;
    private int result;
}
