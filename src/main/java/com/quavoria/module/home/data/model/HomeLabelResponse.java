/*
 * One hot label; the name-only constructor builds an entry whose labelId and source stay 0.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 类介绍: 热门标签 (discover tabs)
 */
@Data
@NoArgsConstructor
public class HomeLabelResponse {
    private int labelId;
    private String name;
    private int source;

    public HomeLabelResponse(String name) {
        this.name = name;
    }
}
