/*
 * Plain event object whose constructor sets a click id, an item position, an identity and a state,
 * all kept as public mutable fields.
 */
package com.quavoria.module.me.order.data.model;

public class OrderEvent {

    public int clickId;
    /**
     * item position
     */
    public int position;
    public int identity;
    public int state;

    public OrderEvent(int clickId, int position, int identity, int state) {
        this.clickId = clickId;
        this.position = position;
        this.identity = identity;
        this.state = state;
    }
}
