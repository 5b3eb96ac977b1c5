/*
 * Holds the backend addresses, all built from one base URL and each ending in "/", so that
 * relative paths can be appended after them.
 */
package com.quavoria.setting;

/**
 * Backend addresses. Every endpoint is built from one setting (system property "quavoria.backend").
 */
public class Constant {

    public static final String BASE_URL = System.getProperty("quavoria.backend", "http://127.0.0.1:8080/");

    public static final String LOGIN_ENDPOINT = BASE_URL + "api/login/v1/";
    public static final String RELEASE_ENDPOINT = BASE_URL + "api/release/v1/";
    public static final String AUTHENTICATION_ENDPOINT = BASE_URL + "api/authentication/v1/";
    public static final String PERSONAL_ENDPOINT = BASE_URL + "api/personal/v1/";
    public static final String ORDER_ENDPOINT = BASE_URL + "api/order/v1/";
    public static final String WALLET_ENDPOINT = BASE_URL + "api/wallet/v1/";
    public static final String SETTING_ENDPOINT = BASE_URL + "api/setting/v1/";

    /**
     * 分享链接, + id
     */
    public static final String SHARE_TALENT = BASE_URL + "share/talent/";
    public static final String SHARE_ANNUNCIATE = BASE_URL + "share/annunciate/";
    public static final String SHARE_TRENDS = BASE_URL + "share/trends/";
}
