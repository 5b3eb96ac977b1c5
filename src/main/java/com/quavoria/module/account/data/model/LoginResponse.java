package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 登录结果: the token is kept for tokenin on the next start.
 */
@Data
public class LoginResponse {
    private int userId;
    private String mobile;
    private String token;
    /**
     * 0 未认证, 2 机构
     */
    private int authenticationType;
}
