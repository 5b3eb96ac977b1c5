/*
 * Carries one order's buyer and seller details, amount, status codes and the goods it contains.
 * Lombok @Data generates getters, setters, equals, hashCode and toString for both this class and
 * the nested goods type, so any field added here joins equality and printing automatically.
 */
package com.quavoria.module.me.order.data.model;

import java.util.List;

import lombok.Data;

@Data
public class OrderListResponse {
    private String orderId;
    private int orderType;
    private int status;
    private double money;
    private int payType;
    /**
     * Typed Object, so it accepts a value of any type, unlike the String create and update times
     * below.
     */
    private Object payTime;
    private int buyerId;
    private int sellerId;
    private int isBuyerComment;
    private int isSellerComment;
    private String remarks;
    private String createTime;
    private String updateTime;
    private String buyerNickname;
    private String buyerHeadImgUrl;
    private String sellerNickname;
    private String sellerHeadImgUrl;
    private List<Goods> goodsList;

    @Data
    public static class Goods {
        private String orderId;
        private int goodsId;
        private int goodsId2;
        private String name;
        private int mode;
        private double price;
        private int unit;
        private int quantity;
        private double money;
        private int type;
        private String name2;
        private String cover;
    }
}
