/*
 * Carries the row position of a tapped talent-list item.
 */
package com.quavoria.module.discover.data.model;

/**
 * 类介绍: 才艺列表点击
 */
public class NewTalentEvent {
    public int position;

    public NewTalentEvent(int position) {
        this.position = position;
    }
}
