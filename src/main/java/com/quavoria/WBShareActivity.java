/*
 * Adds nothing to Umeng's WBShareCallBackActivity, so all its behavior comes from that base class.
 */
package com.quavoria;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {}
