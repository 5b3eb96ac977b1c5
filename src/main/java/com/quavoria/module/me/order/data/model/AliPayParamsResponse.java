/*
 * Holds the payment parameters returned for an Alipay order, all as strings, with accessors
 * generated by Lombok's @Data.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;

@Data
public class AliPayParamsResponse {

    private String appId;
    private String bizContent;
    private String charset;
    private String method;
    private String signType;
    private String timestamp;
    private String version;
    private String notifyUrl;
    private String format;
    private String sign;
    private String orderInfo;
}
