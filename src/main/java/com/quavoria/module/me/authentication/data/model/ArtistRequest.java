package com.quavoria.module.me.authentication.data.model;

import lombok.Data;

/**
 * 艺人认证
 */
@Data
public class ArtistRequest {
    private String userId;
    private String realName;
    private String introduction;
    /**
     * uploaded image ids joined with ","
     */
    private String images;
}
