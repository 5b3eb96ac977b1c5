/*
 * Shows the user's annunciates in a two-column grid, each cell a rounded cover image with the
 * theme under it. setData replaces the whole list and refreshes; getView sizes new cells once and
 * fills them from the item at that position.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * My annunciates in two columns: cover and theme.
 */
public class AddAnnunciateAdapter extends BaseAdapter {
    private Context mContext;
    private int imageSize;

    private List<AnnunciateResponse> mData = new ArrayList<>();

    public AddAnnunciateAdapter(Context context) {
        mContext = context;
        // Width of one column is the screen width less 24dp, split in two; for example, a 1080px
        // screen at density 3 gives (1080 - 72) / 2 = 504.
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 24)) / 2;
    }

    /**
     * Expects a non-null list; the old items are dropped before the new ones are added.
     */
    public void setData(List<AnnunciateResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.me_order_add_annunciate_item, null);
            // Layout params are set by hand because inflating with a null parent drops the root's
            // own. Height keeps 16:9, for example 504 * 9 / 16 = 283 in integer math.
            view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize * 9 / 16));
        }
        AnnunciateResponse annunciate = mData.get(position);
        Utils.loadImage(mContext, annunciate.getPicture(), (RoundRectImageView) view.findViewById(R.id.imageView_add_annunciate), 4);
        ((TextView) view.findViewById(R.id.textView_add_annunciate_theme)).setText(annunciate.getTheme());
        return view;
    }
}
