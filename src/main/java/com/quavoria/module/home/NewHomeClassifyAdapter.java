/*
 * Feeds an AdapterView with category cells from its own copy of the list, plus one extra cell
 * after the last category.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home category grid: one cell per category and a last "all" cell, which the home screen
 * turns into the full category screen.
 */
public class NewHomeClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeClassifyResponse> mData = new ArrayList<>();

    public NewHomeClassifyAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HomeClassifyResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the categories: 7 categories give 8 cells, the eighth being "全部"; an empty
        // list still shows that one cell.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The extra cell has no category behind it, so it yields null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; both branches below set the image and the text, so no old
        // content survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_classify_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_classify_item);
        TextView textView = (TextView) convertView.findViewById(R.id.textView_classify_item);
        // Positions below the list size are categories; the one at size gets the local "all" icon.
        if (position < mData.size()) {
            Utils.loadImage(mContext, mData.get(position).getPicture(), imageView, 6);
            textView.setText(mData.get(position).getName());
        } else {
            imageView.setImageResource(R.mipmap.home_classify_all);
            textView.setText("全部");
        }
        return convertView;
    }
}
