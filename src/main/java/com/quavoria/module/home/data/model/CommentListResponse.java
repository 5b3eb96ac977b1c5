/*
 * One comment in a trend's list, carrying its author's id, nickname, avatar and detailsType
 * alongside the content and createTime.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 评论列表
 */
@Data
public class CommentListResponse {
    private int id;
    private int userId;
    private String nickname;
    private String headImgUrl;
    private int detailsType;
    private String content;
    private String createTime;
}
