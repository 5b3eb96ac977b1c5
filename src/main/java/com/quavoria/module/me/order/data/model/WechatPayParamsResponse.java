/*
 * Holds the payment parameters returned by the order endpoint's pay call; Lombok generates
 * accessors, equals, hashCode and toString.
 */
package com.quavoria.module.me.order.data.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class WechatPayParamsResponse {
  private String appId;
  private String partnerId;
  private String prepayId;
  private String nonceStr;
  private String timeStamp;
  private String packageValue;
  private String sign;
  private String extData;
}
