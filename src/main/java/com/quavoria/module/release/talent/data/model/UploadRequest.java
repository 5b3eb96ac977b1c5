package com.quavoria.module.release.talent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Description: 发布才艺 (旧), constructor in field order
 */
@Data
@AllArgsConstructor
public class UploadRequest {
    /**
     * 被修改的才艺id, null when new
     */
    private String id;
    private String userId;
    private String name;
    private String categoryId;
    private String categoryName;
    private String details;
    private String price;
    private String unit;
    private String city;
    private String worksCover;
    private String worksPicture; //"id1,id2"
}
