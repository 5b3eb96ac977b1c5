package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 完善资料 after registering
 */
@Data
public class PerfectInfoRequest {
    private String userId;
    private String nickname;
    /**
     * 1 男, 2 女
     */
    private int sex;
}
