package com.quavoria.module.label.data.model;

/**
 * A click in a label trends list: the clicked view's id and the row.
 */
public class LabelTrendsEvent {
    public int clickId;
    public int position;

    public LabelTrendsEvent(int clickId, int position) {
        this.clickId = clickId;
        this.position = position;
    }
}
