/*
 * Request body for creating a post, with every field, including the video flag, held as a string.
 */
package com.quavoria.module.release.picture.data.model;

import lombok.Data;

/**
 * Description: 上传请求
 */

@Data
public class UpLoadRequest {
    private String userId;
    private String text;
    private String cover;
    private String talent;
    private String isVideo;
    private String picture;
    private String label;

    /**
     * Argument order differs from field order: label comes fifth, before isVideo and picture, so
     * callers must pass values in this sequence.
     */
    public UpLoadRequest(String userId, String text, String cover, String talent, String label, String isVideo, String picture) {
        this.userId = userId;
        this.text = text;
        this.cover = cover;
        this.talent = talent;
        this.label = label;
        this.isVideo = isVideo;
        this.picture = picture;
    }
}
