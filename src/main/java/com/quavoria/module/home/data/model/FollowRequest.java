/*
 * Used both to follow and to unfollow; the constructor takes userId first, then followUserId.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 关注/取消关注请求体
 */
@Data
@AllArgsConstructor
public class FollowRequest {
    private String userId;
    /**
     * 被关注的用户
     */
    private String followUserId;
}
