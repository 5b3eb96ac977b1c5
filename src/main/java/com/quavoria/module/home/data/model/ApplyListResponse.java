/*
 * The 需求 sign-up list, wrapped in an object whose list holds one ApplyedPerson per entry.
 */
package com.quavoria.module.home.data.model;

import java.util.List;

import lombok.Data;

/**
 * 类介绍: 需求报名列表
 */
@Data
public class ApplyListResponse {
    private List<ApplyedPerson> list;

    @Data
    public static class ApplyedPerson {
        private String id; //用户id
        private String nickname;
        private String headImgUrl;
    }
}
