/*
 * Asks for an order's refund with a reason; @Data adds accessors and equality.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RefundRequest {
    private String orderId;
    private String userId;
    private String reason;
}
