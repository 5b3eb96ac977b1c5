/*
 * Wraps one int scroll state, with Lombok-generated getter, setter, equals and hashCode.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

@Data
public class ScrollState {

    private int state;

    public ScrollState(int state) {
        this.state = state;
    }
}
