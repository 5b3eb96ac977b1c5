/*
 * Request body holding a single string id, sent when asking the server for categories.
 */
package com.quavoria.module.release.classify.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Class：    ClassifyRequest<br>
 * Description：[获取分类请求]
 */
@AllArgsConstructor
@Data
public class ClassifyRequest {
    private String id;
}
