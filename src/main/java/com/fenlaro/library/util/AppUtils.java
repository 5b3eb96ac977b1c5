/*
 * Reads the installed package's version code, and returns 0 when the package manager cannot find
 * this package name; the no-argument forms use the process-wide context or pass the name lookup to
 * WgUtils.
 */
package com.fenlaro.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenlaro.library.setting.BaseAppSettings;

public class AppUtils {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Needs BaseAppSettings.applicationContext to be set first; with null, the call on the context
     * fails before the try block can help.
     */
    public static int getVersionCode() {
        return getAppVersionCode(BaseAppSettings.applicationContext);
    }

    public static String getVersionName() {
        return WgUtils.getVersionName();
    }
}
