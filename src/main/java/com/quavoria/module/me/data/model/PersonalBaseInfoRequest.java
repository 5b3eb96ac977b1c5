package com.quavoria.module.me.data.model;

import lombok.Data;

/**
 * 修改个人资料
 */
@Data
public class PersonalBaseInfoRequest {
    private String userId;
    private String nickname;
    /**
     * 头像 (uploaded image id)
     */
    private String headImgUrl;
    /**
     * 1 男, 2 女
     */
    private int sex;
    /**
     * yyyy-MM-dd
     */
    private String birthday;
    private String cityId;
    private String introduction;
}
