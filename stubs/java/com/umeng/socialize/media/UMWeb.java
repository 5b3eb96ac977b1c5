// Stand-in for UMeng's media.UMWeb: a web page to share; nothing is sent (no platform is reached).
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
