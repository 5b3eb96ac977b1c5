/*
 * Holds the id of a created order, with Lombok-generated accessors.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;

@Data
public class OrderCreateResponse {

    private String orderId;

}
