/*
 * Fills the picture grid of the intervention screen with square cells: one per chosen picture up
 * to three, plus an empty add cell while fewer than three are chosen.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class IntervenePictureAdapter extends BaseAdapter {

    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private int imageSize;

    public IntervenePictureAdapter(Context context) {
        mContext = context;
        // The cell side is the screen width less 40 dp, split into three; at 1080 px wide, with 40
        // dp as 120 px, each cell is 320 px.
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 40)) / 3;
    }

    public void setData(List<String> data) {
        mData.clear();
        // The list is copied, so later changes to the caller's list show only after another
        // setData.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two pictures give 3 cells, the last one empty; three or more give 3, so pictures past
        // the third are not shown.
        return mData.size() < 3 ? mData.size() + 1 : 3;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call, and cells past the data stay without an image.
        view = LayoutInflater.from(mContext).inflate(R.layout.me_order_intervene_picture_item, null);
        view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
        RoundRectImageView imageView = (RoundRectImageView) view.findViewById(R.id.imageView_intervene_picture);
        if (i < mData.size()) {
            Glide.with(mContext).load(mData.get(i)).into(imageView);
        }
        return view;
    }

}
