/*
 * Carries one user's rating and comment for an order; Lombok generates accessors and a constructor
 * taking all four fields in declared order.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AppraiseRequest {

    private String orderId;

    private String userId;

    private double rate;

    private String comment;

}
