package com.quavoria.module.me.wallet.data.model;

/**
 * userId: ID,
 * money: 金额,
 * type: 支付类型,
 * account: 账号,
 * realName: 真实姓名,
 * passWd: 支付密码
 */
public class WithdrawRequest {
    private String userId;
    private String money;
    private String type;
    private String account;
    private String realName;
    private String passWd;

    /**
     * Every field is a String, money included, so the amount must already be formatted by the
     * caller; there are no setters.
     */
    public WithdrawRequest(String userId, String money, String type, String account, String realName, String passWd) {
        this.userId = userId;
        this.money = money;
        this.type = type;
        this.account = account;
        this.realName = realName;
        this.passWd = passWd;
    }
}
