/*
 * Shows the pictures of a work as a grid of square cells, each loaded from the picture's URL into
 * an ImageView. The cell side is computed once from the screen width, and each newly inflated cell
 * takes it as its layout size.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells for the pictures of a work, three across the screen.
 */
public class TalentPictureGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorksResponse.Picture> mData = new ArrayList<>();
    /**
     * Cell side in pixels. On a screen 1080 pixels wide where 8dp is 24 pixels, it is (1080 - 24)
     * / 3 = 352.
     */
    private int size;

    public TalentPictureGridAdapter(Context context) {
        mContext = context;
        // Three cells and two 4dp gaps fill the screen width.
        size = (ScreenUtils.getWidth(context) - ScreenUtils.dip2px(context, 8)) / 3;
    }

    public void setData(List<WorksResponse.Picture> data) {
        // Clears and refills the adapter's own list rather than keeping the caller's, so later
        // changes to the argument don't show.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public WorksResponse.Picture getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.release_talent_picture_grid_item, parent, false);
            // The size is set only when a cell is inflated, because a recycled cell already
            // carries it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_talent_picture_grid);
        Utils.loadImage(mContext, mData.get(position).getUrl(), imageView, 5);
        return convertView;
    }
}
