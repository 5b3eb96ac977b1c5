package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 粉丝, 关注, 获赞数
 */
@Data
public class FansCountResponse {
    private int fansCount;
    private int followCount;
    private int likeCount;
}
