/*
 * One user search hit: int id, nickname and avatar URL, with @Data accessors.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 搜索用户
 */
@Data
public class SearchUserResponse {
    private int id;
    private String nickname;
    private String headImgUrl;
}
