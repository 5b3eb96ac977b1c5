package com.quavoria.module.account;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.fenlaro.library.setting.BaseAppSettings;

/**
 * 第三方授权 (UMeng): the platforms answer through the calling screen's onActivityResult.
 */
public class LoginAuthUtils {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(BaseAppSettings.applicationContext).onActivityResult(requestCode, resultCode, data);
    }
}
