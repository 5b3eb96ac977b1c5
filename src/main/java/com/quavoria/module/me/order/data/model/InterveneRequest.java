/*
 * Request asking for intervention on an order, carrying the applicant's reason, contact details
 * and images; Lombok generates accessors and a constructor whose parameters follow the field
 * order.
 */
package com.quavoria.module.me.order.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class InterveneRequest {

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 申请理由
     */
    private String reason;

    /**
     * 申请类型
     */
    private int type;

    /**
     * 申请人类型
     */
    private int initiateType;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 图片地址
     */
    private String images;

}
