/*
 * Gives a device id and a readable device description for use elsewhere in the library. The id is
 * looked up once and cached in a static field: first ANDROID_ID, then a value stored in the
 * settings, then a new random id that is saved.
 */
package com.fenlaro.library.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenlaro.library.setting.BaseAppSettings;

import java.util.UUID;

public class SystemUtils {

    private static String deviceId;

    /**
     * ANDROID_ID (needs no permission), else an id made once and kept in the settings.
     */
    public static String getDeviceId() {
        // Without an application context nothing is cached and "" is returned, so a later call
        // tries the lookup again.
        if (TextUtils.isEmpty(deviceId) && BaseAppSettings.applicationContext != null) {
            deviceId = Settings.Secure.getString(BaseAppSettings.applicationContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = WgUtils.getSettingsString("deviceId");
            }
            if (TextUtils.isEmpty(deviceId)) {
                // A UUID without dashes gives 32 hex characters; it is stored so the next launch
                // finds it if ANDROID_ID stays empty.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                WgUtils.setSettingsString("deviceId", deviceId);
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getDeviceDesc() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
