/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package com.quavoria.module.me.order.data.model;

public class WechatPaySuccessEvent {
}
