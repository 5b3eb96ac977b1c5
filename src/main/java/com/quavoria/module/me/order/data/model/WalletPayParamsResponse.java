/*
 * Holds only an order id; @Data generates its getter and setter.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;

@Data
public class WalletPayParamsResponse {
    private String orderId;
}
