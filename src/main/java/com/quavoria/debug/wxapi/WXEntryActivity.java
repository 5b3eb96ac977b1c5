package com.quavoria.debug.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat post result receiver
 */
public class WXEntryActivity extends WXCallbackActivity {
}
