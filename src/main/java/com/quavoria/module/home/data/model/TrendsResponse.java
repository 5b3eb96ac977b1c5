package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 动态列表
 */
@Data
public class TrendsResponse {
    private int id;
    private int userId;
    private String name; //发布者昵称
    private String photo; //发布者头像
    private int detailsType; //发布者认证类型
    private String text;
    private String cover;
    private int width; //封面宽
    private int height; //封面高
    /**
     * 2 视频, otherwise pictures
     */
    private int isVideo;
    private String video;
    private String pictureSize; //图片数量, shown as text
    private int likeCount;
    private int replyCount;
    /**
     * 1 当前用户已赞
     */
    private int isLike;
    private String createTime;
}
