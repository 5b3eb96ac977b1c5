/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for a wallet's user id,
 * balance and two 0/1 status flags.
 */
package com.quavoria.module.me.wallet.data.model;

import lombok.Data;

@Data
public class WalletResponse {

    /**
     * 用户ID
     */
    private int userId;
    /**
     * 用户余额
     */
    private double balance;
    /**
     * 0：没有设置支付密码，1：已设置
     */
    private int isPayPassword;
    /**
     * 0：没有绑定，1：已绑定
     */
    private int isBinding;
}
