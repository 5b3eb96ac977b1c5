package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 首页Banner
 */
@Data
public class BannerResponse {
    private int id;
    private String name;
    private String picture;
    /**
     * 0 网页(url), 1 个人主页, 2 动态, 3 才艺, 4 需求, 5 标签; userId holds the id of that target
     */
    private int isUser;
    private int userId;
    private String url;
}
