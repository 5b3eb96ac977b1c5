package com.quavoria.module.account.data.model;

/**
 * 登录标示结果, the same fields as a login.
 */
public class TokeninResponse extends LoginResponse {
}
