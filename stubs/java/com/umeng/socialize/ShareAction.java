// Stand-in for com.umeng.socialize.ShareAction: a share board with platform and custom buttons; sharing to a platform answers as not reached.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener shareListener;
    private ShareBoardlistener boardListener;
    private Dialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) {
            SnsPlatform p = new SnsPlatform();
            p.mPlatform = media;
            p.mShowWord = name(media);
            buttons.add(p);
        }
        return this;
    }

    /** showword: a string resource name or the text; icon: a drawable or mipmap name. */
    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showword;
        p.mKeyword = keyword;
        p.mIcon = icon;
        buttons.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Nothing is sent anywhere: no platform is reached. */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        shareListener = listener;
        return this;
    }

    /** The platform is not reached: the listener hears onStart, then onError. */
    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener l = shareListener;
        // With no callback set, this stub does nothing at all, while the library still shares to
        // the chosen platform.
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(media);
                l.onError(media, new Throwable("无法连接" + name(media)));
            }
        });
    }

    /** Shows the board; a tap closes it and goes to the board listener, or shares to the platform. */
    public void open() {
        board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(0, (int) (16 * dp), 0, (int) (16 * dp));
        for (final SnsPlatform p : buttons) {
            TextView button = new TextView(activity);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(12);
            button.setTextColor(0xFF333333);
            button.setText(text(p.mShowWord));
            int iconId = drawable(p.mIcon);
            if (iconId != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_share, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (boardListener != null) {
                        boardListener.onclick(p, p.mPlatform);
                    } else if (p.mPlatform != null) {
                        setPlatform(p.mPlatform).share();
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        board.setContentView(row);
        board.show();
        Window window = board.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    private CharSequence text(String showword) {
        Resources res = activity.getResources();
        int id = showword == null ? 0 : res.getIdentifier(showword, "string", activity.getPackageName());
        return id != 0 ? res.getText(id) : showword;
    }

    private int drawable(String icon) {
        if (icon == null) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier(icon, "drawable", activity.getPackageName());
        return id != 0 ? id : res.getIdentifier(icon, "mipmap", activity.getPackageName());
    }

    static String name(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case SINA:
                return "新浪微博";
            case QQ:
                return "QQ";
            default:
                return "QQ空间";
        }
    }
}
