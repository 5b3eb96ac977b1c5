package com.quavoria.module.discover.data.model;

/**
 * 类介绍: 广场动态点击
 */
public class SquareEvent {
    public int clickId;
    public int position;

    public SquareEvent(int clickId, int position) {
        this.clickId = clickId;
        this.position = position;
    }
}
