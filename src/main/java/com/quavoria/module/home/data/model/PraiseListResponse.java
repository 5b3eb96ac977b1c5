/*
 * One row of a like-list result: user profile strings plus int detailsType, follow and dynamicId,
 * with @Data accessors.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 赞列表请求结果
 */
@Data
public class PraiseListResponse {
    private String userId;
    private String createTime;
    private String nickname;
    private String headImgUrl;
    private String cover;
    private int detailsType;
    private int follow;
    private int dynamicId;
}
