/*
 * Carries the id of the tapped view and the position of a tapped demand-list row.
 */
package com.quavoria.module.discover.data.model;

/**
 * 类介绍: 需求列表点击
 */
public class NewAnnunciateEvent {
    public int viewId;
    public int position;

    public NewAnnunciateEvent(int viewId, int position) {
        this.viewId = viewId;
        this.position = position;
    }
}
