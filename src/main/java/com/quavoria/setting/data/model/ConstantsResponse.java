package com.quavoria.setting.data.model;

import lombok.Data;

/**
 * Constants the backend announces at start (AppSettings.constants).
 */
@Data
public class ConstantsResponse {

    private String imageUrlPrefix;
    private String videoUrlPrefix;
    /**
     * 最新apk版本号 / 版本名 / 更新日志
     */
    private int apkVersion;
    private String apkVersionName;
    private String apkUpdateLog;
    /**
     * "1" 强制更新
     */
    private String apkForceUpdate;
    private String apkAddress;
}
