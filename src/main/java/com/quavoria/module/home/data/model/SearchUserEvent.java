/*
 * Event passing a user id as an int, exposed as a public field.
 */
package com.quavoria.module.home.data.model;

/**
 * 类介绍: 用于启动用户详情的userId
 */
public class SearchUserEvent {
    public int userId;

    public SearchUserEvent(int userId) {
        this.userId = userId;
    }
}
