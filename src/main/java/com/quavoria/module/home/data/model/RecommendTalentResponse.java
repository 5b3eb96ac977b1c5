/*
 * One recommended-talent item with int id, sort, state, talentId and type; @Data adds accessors.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 推荐才艺列表
 */
@Data
public class RecommendTalentResponse {
    private int id;
    private String name;
    private int sort;
    private String picture;
    private int state;
    private int talentId;
    private int type;
}
