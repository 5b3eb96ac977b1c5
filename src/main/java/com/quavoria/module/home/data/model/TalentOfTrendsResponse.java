/*
 * Talents linked to a trend, each with only id, name and worksCover, wrapped in a list field.
 */
package com.quavoria.module.home.data.model;

import java.util.List;

import lombok.Data;

/**
 * 类介绍: 动态关联的才艺
 */
@Data
public class TalentOfTrendsResponse {
    private List<Talent> list;

    @Data
    public static class Talent {
        private int id;
        private String name;
        private String worksCover;
    }
}
