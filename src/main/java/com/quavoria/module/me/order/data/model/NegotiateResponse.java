/*
 * Carries the order, refund, seller and buyer fields of one refund negotiation record, with
 * getters, setters, equals, hashCode and toString generated by Lombok's @Data.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;

@Data
public class NegotiateResponse {

    private String orderId;
    private String refundId;
    private int status;
    private int sellerId;
    private String nickname;
    private int payType;
    private String createTime;
    private String reason;
    private double money;
    private String date;
    private int type;
    private int buyerId;
    private String buyerNickname;
}
