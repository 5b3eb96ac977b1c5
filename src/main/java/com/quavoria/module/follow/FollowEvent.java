package com.quavoria.module.follow;

/**
 * Posted by list rows: the id of the tapped view and the row's position.
 */
public class FollowEvent {
    public int clickId;
    public int position;

    public FollowEvent(int clickId, int position) {
        this.clickId = clickId;
        this.position = position;
    }
}
