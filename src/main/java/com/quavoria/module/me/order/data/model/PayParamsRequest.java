/*
 * Gathers the order, user, amount, title and password for a payment; the constructor takes all six
 * in declared order.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PayParamsRequest {
    private String orderId;
    private String userId;
    private int type;
    private double money;
    private String title;
    private String passWd;
}
