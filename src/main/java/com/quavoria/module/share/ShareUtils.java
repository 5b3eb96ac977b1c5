/*
 * Opens the UMeng share board with a fixed set of platforms and optional custom buttons. Each
 * public entry point passes its buttons to open as a flat list of (id, icon) pairs. When the user
 * picks a platform, a web link with a title, text and optional thumbnail is shared to it, and one
 * shared listener shows a toast with the outcome. A custom button instead hands its id to the
 * caller's listener. Callers must pass their screen's activity results to onActivityResult.
 */
package com.quavoria.module.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.fenlaro.library.util.WgUtils;

/**
 * 分享面板 (UMeng): the platforms plus the screen's own buttons. Each custom button is a pair
 * (id string, icon name): the id names the button's string resource and comes back to the
 * ShareCustomBtnListener; the icon names a drawable.
 */
public class ShareUtils {

    /**
     * The platforms shown on the board, in this order.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
    };

    /**
     * Shared by every share, so its outcome toasts read the same on every screen.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WgUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error's message is appended only when there is one, for example "分享失败: reason".
            WgUtils.showToast("分享失败" + (t == null || TextUtils.isEmpty(t.getMessage()) ? "" : ": " + t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WgUtils.showToast("分享已取消");
        }
    };

    public static void showShareMenu(Activity activity, String title, String text, String imageUrl, String targetUrl) {
        // Shows no custom buttons, and a null listener is never called.
        open(activity, title, text, imageUrl, targetUrl, null);
    }

    public static void showCustomShareMenu(Activity activity, String title, String text, String imageUrl, String targetUrl,
                                           String btnTextId, String iconName,
                                           ShareCustomBtnListener listener) {
        open(activity, title, text, imageUrl, targetUrl, listener, btnTextId, iconName);
    }

    public static void showCustomShareMenu(Activity activity, String title, String text, String imageUrl, String targetUrl,
                                           String btnTextId1, String iconName1,
                                           String btnTextId2, String iconName2,
                                           String btnTextId3, String iconName3,
                                           ShareCustomBtnListener listener) {
        open(activity, title, text, imageUrl, targetUrl, listener,
                btnTextId1, iconName1, btnTextId2, iconName2, btnTextId3, iconName3);
    }

    /**
     * UMeng's results (platform apps, sign-in) come back through the calling screen.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Must be called from the calling screen's onActivityResult, or results from the platform
        // apps are lost.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private static void open(final Activity activity, String title, String text, String imageUrl, String targetUrl,
                             final ShareCustomBtnListener listener, String... buttons) {
        final UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(text);
        // A link with no image URL is shared without a thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }

        ShareAction action = new ShareAction(activity).setDisplayList(PLATFORMS);
        // Reads the strings in pairs. Six strings make three buttons, and a trailing odd string is
        // ignored.
        for (int i = 0; i + 1 < buttons.length; i += 2) {
            // The id string is passed in both keyword positions and the icon name in both icon
            // positions, so the id comes back as the button's keyword.
            action.addButton(buttons[i], buttons[i], buttons[i + 1], buttons[i + 1]);
        }
        action.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                // a custom button has no platform
                if (shareMedia == null) {
                    if (listener != null) {
                        // The keyword is the id string the button was added with.
                        listener.onShareCustomBtnClicked(snsPlatform.mKeyword);
                    }
                } else {
                    // A new action for just the chosen platform does the sharing, with results
                    // reported through the shared listener.
                    new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
                }
            }
        }).open();
    }
}
