package com.quavoria.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 执行结果回调到 我们的App `/com/quavoria(package)/wxapi/WXEntryActivity.java`
 */
public class WXEntryActivity extends WXCallbackActivity {
    /* Entry point for weixin Entry callback when using umeng social share */
}
