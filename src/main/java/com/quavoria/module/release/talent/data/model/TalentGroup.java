/*
 * Collects the talent tags under one group's id and title, with tags starting as an empty list
 * callers can fill.
 */
package com.quavoria.module.release.talent.data.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Description: 一组才艺类型 (pid == id)
 */
@Data
public class TalentGroup {
    private int id;
    private String title;
    private List<TalentTagResponse.TalentTag> tags = new ArrayList<>();

    public TalentGroup(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
