/*
 * Generic pair of an int type tag and a payload of type T.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

@Data
public class TalentDetail<T> {
    private int type;
    private T data;

    public TalentDetail(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
