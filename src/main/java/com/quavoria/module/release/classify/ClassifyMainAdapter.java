/*
 * Feeds the list of top-level categories, drawing each row as a fixed-size cell and marking the
 * row at the stored index as selected. The activity replaces the data with setData, moves the
 * highlight with selected, and reads a row's category through getSelected.
 */
package com.quavoria.module.release.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyMainAdapter extends BaseAdapter {

    private Context mContext;

    private List<ClassifyResponse> mData = new ArrayList<>();

    /**
     * Selected row; it starts at 0, so the first row is highlighted as soon as data arrives.
     */
    private int index;

    private int viewSize;

    public ClassifyMainAdapter(Context context) {
        mContext = context;
        // Cells are four fifteenths of the screen width wide and half that tall; on a 1080 px wide
        // screen that is 288 by 144 px.
        viewSize = ScreenUtils.getWidth(mContext) * 4 / 15;
    }

    public void setData(List<ClassifyResponse> data) {
        // Copies the items into this adapter's own list; a null list throws from addAll.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void selected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public ClassifyResponse getSelected(int index) {
        // An index at or past the end yields an empty ClassifyResponse instead of throwing.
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
        // Inflates a fresh row on every call, so the size and selected state are applied to a new
        // view each time.
        View view = LayoutInflater.from(mContext).inflate(R.layout.release_classify_main_item, null);
        TextView textViewName = (TextView) view.findViewById(R.id.textView_classify_item_main);
        textViewName.setLayoutParams(new LinearLayout.LayoutParams(viewSize, viewSize / 2));
        textViewName.setText(classify.getName());
        textViewName.setSelected(index == position);
        return view;
    }
}
