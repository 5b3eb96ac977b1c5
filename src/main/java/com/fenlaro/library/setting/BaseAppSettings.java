package com.fenlaro.library.setting;

import android.content.Context;

import okhttp3.Cookie;

/**
 * Process-wide settings the library reads; set by the Application before any request.
 */
public class BaseAppSettings {

    public static Context applicationContext;
    public static boolean isLoggable;
    /**
     * 上次"无网络"提示的时间
     */
    public static long lastNoNetworkToastTime;
    /**
     * X-X-U cookie from the login answers
     */
    public static Cookie userCookie;
    /**
     * one-shot secret mixed into the X-X-A header, cleared after use
     */
    public static String loginHeaderParam;
}
