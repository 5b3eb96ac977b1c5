package com.quavoria.setting;

import com.fenlaro.library.setting.BaseAppSettings;
import com.quavoria.setting.data.model.ConstantsResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide state: the user after login and the globals the Application sets at start.
 */
public class AppSettings extends BaseAppSettings {

    public static String userId = "";
    public static String mobile = "";
    /**
     * 0 未认证, 2 机构
     */
    public static int authenticationType;

    /**
     * 屏幕宽度(px)
     */
    public static int width;
    public static String pageSize = "10";
    /**
     * time cursor sent with the first page
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static File CACHE_DIRECTORY;
    public static File adImageFile;
    /**
     * 后台常量, null until loaded
     */
    public static ConstantsResponse constants;
}
