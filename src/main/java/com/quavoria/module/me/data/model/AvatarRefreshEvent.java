package com.quavoria.module.me.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted after the user's info was saved, so open pages show it.
 */
@Data
@AllArgsConstructor
public class AvatarRefreshEvent {
    private String headImgUrl;
    private String nickname;
    private String introduction;
}
