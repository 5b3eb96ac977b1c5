/*
 * Holds one category node from the server; child holds nested nodes of the same type, forming a
 * tree.
 */
package com.quavoria.module.release.classify.data.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Class：    ClassifyResponse<br>
 * Description：[获取分类响应]
 */
@NoArgsConstructor
@Data
public class ClassifyResponse {
    private int id;
    private int pid;
    private int state;
    private int sort;
    private String name;
    private String img;
    private String img2;
    private List<ClassifyResponse> child;

    /**
     * Builds a node from id and name only; the other fields keep Java defaults, zero or null.
     */
    public ClassifyResponse(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
