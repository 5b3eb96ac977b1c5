package com.quavoria.module.release.talent.data.model;

import java.util.List;

import lombok.Data;

/**
 * Description: 才艺类型
 */
@Data
public class TalentTagResponse {
    private List<TalentTag> list;

    /**
     * pid 0 for a top-level group
     */
    @Data
    public static class TalentTag {
        private int id;
        private int pid;
        private String name;
    }
}
