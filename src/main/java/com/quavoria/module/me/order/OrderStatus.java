package com.quavoria.module.me.order;

/**
 * Integer codes for order and refund states, list tabs (1 to 6) and identities (1 and 2). Tabs and
 * identities reuse the same numbers, so a value means something only within its group. Several
 * state names share a code: 310, 320, 360 and 410 each appear twice, and REFUND_REPEAL equals
 * WAIT_FOR_SERVICE at 230.
 */
public class OrderStatus {

    //----------------订单----------------
    //已下单待响应
    public static final int WAIT_FOR_OFFER = 110;
    //待确认报价
    public static final int OFFER_WAIT_FOR_CONFIRM = 120;
    //待支付（协商完毕之后）
    public static final int WAIT_FOR_PAY = 220;
    //待服务
    public static final int WAIT_FOR_SERVICE = 230;
    //待确认服务
    public static final int WAIT_FOR_CONFIRM = 210;
    //待点评 / 已完成
    public static final int WAIT_FOR_COMMENTS = 250;
    //已拒绝（和协商）
    public static final int REJECTED = 260;
    //已取消（和协商）
    public static final int CANCELED = 270;
    //已评价 / 协商 / 取消
    public static final int ALREADY_COMMENT = 280;

    //----------------退款----------------
    //待退款
    public static final int REFUND_WAITING = 0;
    //待接受
    public static final int REFUND_APPLY = 310;
    //待确认(待和卖家协商)
    public static final int REFUND_WAIT_FOR_CONFIRM = 310;
    //退款中
    public static final int REFUNDING = 320;
    //退款成功
    public static final int REFUND_SUCCESS = 380;
    //退款失败
    public static final int REFUND_FAILED = 390;
    //退款拒绝
    public static final int REFUND_REJECTED = 360;

    //----------------退款协商中----------------
    //买家申请退款
    public static final int REFUND_PROCESSING = 330;
    //卖家已同意
    public static final int REFUND_AGREE = 320;
    //卖家已拒绝
    public static final int REFUND_DISAGREE = 360;
    //撤销退款
    public static final int REFUND_REPEAL = 230;

    //----------------退款协商中状态 官方介入 -- 前台展示问题----------------
    //退款介入
    public static final int REFUND_INTERVENE = 410;
    //退款介入状态是官方介入
    public static final int OFFICIAL_INTERVENED = 410;

    //官方已同意
    public static final int REFUND_INTERVENE_AGREE = 325;
    //官方已拒绝
    public static final int REFUND_OFFIC_REJECTED = 365;
    /**
     * Same code as REFUND_OFFIC_REJECTED, so the two cannot both be case labels in one switch.
     */
    public static final int REFUND_INTERVENE_DISAGREE = 365;

    //跳过刷新UI
    public static final int SKIP_REFRESH = -524;

    //----------------标签页----------------
    //全部
    public static final int ALL = 1;
    //回复 - 等待卖家接单
    public static final int RESPONSE = 2;
    //支付(待支付)
    public static final int PAY = 3;
    //服务(待服务)
    public static final int SERVICE = 4;
    //评价(待完成)
    public static final int APPRAISE = 5;
    //取消(已取消)
    public static final int CANCEL = 6;

    //----------------身份----------------
    //Buyer
    public static final int BUYER = 1;
    //Seller
    public static final int SELLER = 2;

}
