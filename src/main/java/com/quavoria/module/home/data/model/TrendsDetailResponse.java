/*
 * Full detail of one trend: its publisher, text, media, label and counters. pictureList carries
 * picture addresses, while isVideo and video describe a clip.
 */
package com.quavoria.module.home.data.model;

import java.util.List;

import lombok.Data;

/**
 * 类介绍: 动态详情
 */
@Data
public class TrendsDetailResponse {
    private int id;
    private int userId;
    private String name;
    private String photo;
    private int detailsType;
    private int follow;
    private String text;
    private String cover;
    private int width;
    private int height;
    private int isVideo; //2 视频
    private String video;
    private List<String> pictureList; //图片地址
    private String label;
    private int likeCount;
    private int replyCount;
    private int isLike;
    private String createTime;
}
