/*
 * Builds full image addresses from relative paths and loads them into ImageViews with Glide. The
 * loaders first pick a resize suffix, then go through getImgUrl, which adds the image prefix from
 * AppSettings.constants. The file also formats amounts, picks the authentication badge resource
 * and writes video resolutions.
 */
package com.quavoria.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavoria.R;

import java.text.DecimalFormat;

/**
 * 图片地址和加载, 金额格式, 认证图标
 */
public class Utils {

    /**
     * OSS image-process suffix per loadImage style:
     * 1 小图(订单/才艺列表), 2 大图(横幅/详情), 3 动态封面, 4 中图(封面/卡片), 5 推荐红人, 6 分类图标
     */
    private static final String[] STYLE_SUFFIX = {
            "@1080h_1080w.webp",
            "@200h_200w.webp",
            "@1080w.webp",
            "@720w.webp",
            "@540h_540w.webp",
            "@300h_300w.webp",
            "@120h_120w.png"
    };

    private static final String HEAD_SUFFIX = "@128h_128w.png";

    public static void loadImage(Context context, String url, ImageView imageView, int style) {
        // Valid styles are 1 to 6 and index the array directly. Style 0, negative numbers and 7 or
        // above all fall back to index 0. For example, style 1 gives "@200h_200w.webp", and style
        // 9 gives "@1080h_1080w.webp".
        String suffix = style > 0 && style < STYLE_SUFFIX.length ? STYLE_SUFFIX[style] : STYLE_SUFFIX[0];
        loadImage(context, url, imageView, suffix);
    }

    public static void loadImage(Context context, String url, ImageView imageView, String suffix) {
        // The same placeholder colour is shown while loading and on failure, and the image is
        // centre-cropped to fill the view.
        Glide.with(context)
                .load(getImgUrl(url, suffix))
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder)
                .centerCrop()
                .into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        // The default avatar covers both loading and error. dontAnimate means the image is swapped
        // in without a fade.
        Glide.with(context)
                .load(getHeadImgUrl(url))
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 金额, 两位小数: 12.5 -> "12.50"
     */
    public static String doubleFormat(double money) {
        // The pattern uses the default locale's symbols, so the decimal separator follows the
        // device locale.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 图片前缀 + 相对路径 + 处理后缀; 完整地址或本地路径原样返回
     */
    public static String getImgUrl(String url, String suffix) {
        // Null or empty input gives "", never a prefixed address.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Addresses that start with "http" (including https) or with "/" (local files) are
        // returned untouched, with no suffix added.
        if (url.startsWith("http") || url.startsWith("/")) {
            return url;
        }
        String prefix = AppSettings.constants == null ? "" : AppSettings.constants.getImageUrlPrefix();
        return (prefix == null ? "" : prefix) + url + (suffix == null ? "" : suffix);
    }

    /**
     * 头像地址, 第三方头像是完整地址
     */
    public static String getHeadImgUrl(String url) {
        return getImgUrl(url, HEAD_SUFFIX);
    }

    /**
     * 认证图标: 1 粉丝认证, 2 机构认证, 3 艺人认证; 未认证 0
     */
    public static int getResourceByType(int type) {
        switch (type) {
            case 1:
                return R.mipmap.authentication_fans_icon;
            case 2:
                return R.mipmap.authentication_organization_icon;
            case 3:
                return R.mipmap.authentication_artist_icon;
            default:
                return 0;
        }
    }

    /**
     * 视频分辨率 "宽x高", sent with the upload
     */
    public static String getVideoResolution(int width, int height) {
        // Width comes first: 1920, 1080 gives "1920x1080".
        return width + "x" + height;
    }
}
