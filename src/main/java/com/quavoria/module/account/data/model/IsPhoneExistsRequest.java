package com.quavoria.module.account.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 手机号是否已注册
 */
@Data
@AllArgsConstructor
public class IsPhoneExistsRequest {
    private String mobile;
}
