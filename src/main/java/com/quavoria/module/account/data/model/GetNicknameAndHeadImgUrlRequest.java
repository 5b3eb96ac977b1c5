/*
 * Carries the list of user ids whose nicknames and avatars are requested.
 */
package com.quavoria.module.account.data.model;

import java.util.List;

import lombok.Data;

/**
 * 获取昵称和头像
 */
@Data
public class GetNicknameAndHeadImgUrlRequest {
    private List<String> userIds;
}
