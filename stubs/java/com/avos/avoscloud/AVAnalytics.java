// Stand-in for com.avos.avoscloud.AVAnalytics: the analytics service is not reached, so tracking does nothing.
package com.avos.avoscloud;

import android.content.Intent;

public class AVAnalytics {
    public static void trackAppOpened(Intent intent) {
    }
}
