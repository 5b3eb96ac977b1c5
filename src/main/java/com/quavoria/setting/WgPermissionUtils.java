/*
 * Checks the two external-storage permissions and asks the system only for those not yet granted.
 * No dialog is shown when both are already granted.
 */
package com.quavoria.setting;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 读写存储 (图片/视频选择, 上传, 下载安装包)
 */
public class WgPermissionUtils {

    /**
     * The activity's onRequestPermissionsResult receives this code with the answer.
     */
    private static final int REQUEST_CODE = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks only for the permissions not granted yet; below API 23 everything is granted at install.
     */
    public static void requestPermissions(Activity activity) {
        // Collects the missing permissions first, so that one request covers both and a granted
        // one is not asked for again.
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }
}
