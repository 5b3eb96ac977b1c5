/*
 * One user's id, nickname, avatar URL and authentication type; Lombok generates the accessors.
 */
package com.quavoria.module.account.data.model;

import lombok.Data;

@Data
public class GetNicknameAndHeadImgUrlResponse {
    private int userId;
    private String nickname;
    private String headImgUrl;
    private int authenticationType;
}
