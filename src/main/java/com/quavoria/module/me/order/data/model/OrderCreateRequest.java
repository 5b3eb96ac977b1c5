/*
 * Builds the payload for creating an order: order type, total money, the two user ids, remarks and
 * a list of Goods lines. Each Goods line holds one item's ids, names, cover, mode, unit price,
 * unit, quantity, line money and type. Goods gets its accessors from Lombok's @Data.
 */
package com.quavoria.module.me.order.data.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

public class OrderCreateRequest {

    private String orderType;
    private double money;
    private String userId;
    private String otherUserId;
    private String remarks;
    private List<Goods> goodsList;

    public OrderCreateRequest(String orderType, double money, String userId, String otherUserId, String remarks, List<Goods> goodsList) {
        this.orderType = orderType;
        this.money = money;
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.remarks = remarks;
        // The list reference is stored as given, so later changes to the caller's list also show
        // up in this request.
        this.goodsList = goodsList;
    }

    @Data
    public static class Goods implements Serializable {

        private String goodsId;
        private String name;
        private String cover;
        private String mode;
        private double price;
        private String unit;
        private int quantity;
        private double money;
        private int type;
        private String goodsId2;
        private String name2;

        /**
         * Fills every field in declaration order; money is stored as passed and is not worked out
         * here from price and quantity.
         */
        public Goods(String goodsId, String name, String cover, String mode,
                     double price, String unit, int quantity,
                     double money, int type,
                     String goodsId2, String name2) {
            this.goodsId = goodsId;
            this.name = name;
            this.cover = cover;
            this.mode = mode;
            this.price = price;
            this.unit = unit;
            this.quantity = quantity;
            this.money = money;
            this.type = type;
            this.goodsId2 = goodsId2;
            this.name2 = name2;
        }

        public Goods() {
        }
    }
}
