/*
 * Reads the saved login cookie from BaseAppSettings and searches cookie lists by name.
 */
package com.fenlaro.library.util;

import com.fenlaro.library.setting.BaseAppSettings;

import java.util.List;

import okhttp3.Cookie;

public class CookieUtils {

    /**
     * @return the X-X-U cookie value from the last login, "" if none
     */
    public static String getUserCookieValue() {
        return BaseAppSettings.userCookie == null ? "" : BaseAppSettings.userCookie.value();
    }

    public static boolean isUserCookieExpired() {
        // A missing cookie counts as expired; expiresAt is in epoch milliseconds, the same scale
        // as currentTimeMillis.
        return BaseAppSettings.userCookie == null
                || BaseAppSettings.userCookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Returns the first cookie whose name matches exactly and case-sensitively, or null when none
     * does.
     */
    public static Cookie getCookieByName(List<Cookie> cookies, String name) {
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(name)) {
                return cookie;
            }
        }
        return null;
    }
}
