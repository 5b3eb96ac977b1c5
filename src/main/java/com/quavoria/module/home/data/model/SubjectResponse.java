package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 首页专题, also posted as the click event of HomeSubjectAdapter
 */
@Data
public class SubjectResponse {
    private int id;
    private String name;
    private String picture;
    /**
     * 0-5 as BannerResponse.isUser (id in relationId), 6 推荐红人, 7 精选专题
     */
    private int type;
    private int relationId;
    private String url;
}
