/*
 * Feeds a list widget with square cells, each showing a category's name and image, from a list
 * that setData copies in. Widgets read rows through getCount and getView, and getSelected looks up
 * the item at a tapped position.
 */
package com.quavoria.module.release.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifySubAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassifyResponse> mData = new ArrayList<>();
    private int viewSize;

    public ClassifySubAdapter(Context context) {
        this.mContext = context;
        // Takes 11/15 of the screen width (the rest after the 4/15 that NewClassifyMainAdapter
        // uses), subtracts 15 dp and splits the remainder three ways; e.g. a 1080 px screen where
        // 15 dp is 45 px gives (792 - 45) / 3 = 249 px per side.
        viewSize = (ScreenUtils.getWidth(mContext) * 11 / 15 - ScreenUtils.dip2px(mContext, 15)) / 3;
    }

    public void setData(List<ClassifyResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public ClassifyResponse getSelected(int index) {
        // Positions at or past the end return a new empty ClassifyResponse instead of throwing.
        return index < mData.size() ? mData.get(index) : new ClassifyResponse();
    }

    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyResponse classify = mData.get(position);

        View view  = LayoutInflater.from(mContext).inflate(R.layout.release_classify_sub_item, null);
        ImageView iv = view.findViewById(R.id.imageView_classify_item_sub);
        TextView tv = view.findViewById(R.id.textView_classify_item_sub);

        // Inflating with a null root drops the layout's own size, so the square size is set here
        // with list-type params.
        view.setLayoutParams(new AbsListView.LayoutParams(viewSize, viewSize));
        tv.setText(classify.getName());
       Utils.loadAvatar(mContext,classify.getImg(),iv);

        return view;
    }
}
