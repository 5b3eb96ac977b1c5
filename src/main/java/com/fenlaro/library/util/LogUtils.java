/*
 * Sends info messages under one fixed tag, so they can be filtered together.
 */
package com.fenlaro.library.util;

import android.util.Log;

import com.fenlaro.library.setting.BaseAppSettings;

/**
 * Logs only when BaseAppSettings.isLoggable (debug builds).
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        // The flag is read on each call, so a change to it takes effect at once.
        if (BaseAppSettings.isLoggable) {
            Log.i(TAG, msg);
        }
    }
}
