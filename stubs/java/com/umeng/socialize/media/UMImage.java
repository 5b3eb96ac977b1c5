// Stand-in for UMeng's media.UMImage: a share's thumbnail; nothing is sent (no platform is reached).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
