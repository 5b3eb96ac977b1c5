package com.quavoria.module.me.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted when the user followed (or unfollowed) someone.
 */
@Data
@AllArgsConstructor
public class FollowChangedEvent {
    private boolean follow;
    private String userId;
}
