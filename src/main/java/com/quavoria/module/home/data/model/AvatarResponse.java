/*
 * One 素材 item from the server: its id and url.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 素材
 */
@Data
public class AvatarResponse {
    private int id;
    private String url;
}
