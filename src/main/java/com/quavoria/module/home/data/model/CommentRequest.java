/*
 * Body for posting a comment; the constructor takes userId, dynamicId and content in that order,
 * all Strings, so mixing them up still compiles.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 评论请求体
 */
@Data
@AllArgsConstructor
public class CommentRequest {
    private String userId;
    private String dynamicId;
    private String content;
}
