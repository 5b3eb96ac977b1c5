/*
 * Holds the new user's id and token returned after registering; Lombok generates the accessors.
 */
package com.quavoria.module.account.data.model;

import lombok.Data;

/**
 * 注册结果
 */
@Data
public class RegisterResponse {
    private int userId;
    private String token;
}
