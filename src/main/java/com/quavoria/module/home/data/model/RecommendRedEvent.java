/*
 * Event carrying one user id string in a public mutable field.
 */
package com.quavoria.module.home.data.model;

/**
 * 类介绍: 传递红人的id
 */
public class RecommendRedEvent {

    public String userId;

    public RecommendRedEvent(String userId){
        this.userId = userId;
    }
}
