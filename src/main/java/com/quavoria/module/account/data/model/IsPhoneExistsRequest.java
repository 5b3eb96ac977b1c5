/*
 * Holds the mobile number whose registration is checked; Lombok supplies the accessors.
 */
package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 手机号是否已注册
 */
@Data
public class IsPhoneExistsRequest {
    private String mobile;
}
