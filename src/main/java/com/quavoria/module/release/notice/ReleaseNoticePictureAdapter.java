/*
 * Grid adapter for up to nine notice pictures, plus a trailing "add" cell while fewer than nine
 * are set. Each cell is a fixed-size thumbnail, a third of the screen width minus 40dp wide and
 * 9/16 of that high. Local paths are loaded directly, and server URLs get a size suffix.
 */
package com.quavoria.module.release.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNoticePictureAdapter extends BaseAdapter {

    private int imageSize;
    private Context mContext;
    private List<AnnunciateDetailResponse.Picture> mPaths = new ArrayList<>();

    public ReleaseNoticePictureAdapter(Context context) {
        this.mContext = context;
        // For example, a 1080px-wide screen where 40dp is 120px gives (1080 - 120) / 3 = 320px
        // wide, and a height of 320 * 9 / 16 = 180px.
        this.imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 40.0F))/ 3;
    }

    public void setData(List<AnnunciateDetailResponse.Picture> paths) {
        // The caller's list is held by reference, so later changes to it show after the next
        // notifyDataSetChanged.
        this.mPaths = paths;
        notifyDataSetChanged();
    }

    // one extra cell for the "add" button until nine pictures are chosen
    @Override
    public int getCount() {
        // For example, 3 pictures give 4 cells, while 9 or more give exactly 9, so a tenth picture
        // is never shown.
        return mPaths.size() < 9 ? mPaths.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is ignored, so a recycled cell
        // never shows a stale image.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.release_notice_picture_item, null);
        ImageView imageViewPicture = (ImageView) convertView.findViewById(R.id.imageView_release_notice_picture);
        imageViewPicture.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize * 9 / 16));
        // The add cell sits at index mPaths.size(), which only exists when there are fewer than
        // nine pictures.
        if (position == mPaths.size() && position < 9) {
            imageViewPicture.setImageResource(R.mipmap.release_notice_add_pictures);
        } else {
            AnnunciateDetailResponse.Picture picture = mPaths.get(position);
            // The local path is checked first, so a picture with both a path and a url loads from
            // the device.
            if (!TextUtils.isEmpty(picture.getPath())) {
                Glide.with(mContext).load(picture.getPath()).into(imageViewPicture);
            } else if (!TextUtils.isEmpty(picture.getUrl())) {
                // Size parameters come from the cell dimensions, for example "@180h_320w.webp".
                Glide.with(mContext).load(AppSettings.constants.getImageUrlPrefix() + picture.getUrl() + "@"  + imageSize * 9 / 16 + "h_" + imageSize + "w.webp")
                        .into(imageViewPicture);
            }
        }
        return convertView;
    }
}
