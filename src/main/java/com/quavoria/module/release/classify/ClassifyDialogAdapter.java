/*
 * Shows the names of one category level as text rows, with at most one selected. setData replaces
 * the entries and clears the selection, selected marks a position, and getSelected returns that
 * entry or null. getView shows the selection through each row's selected state.
 */
package com.quavoria.module.release.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the last category level; at most one is selected (-1: none).
 */
public class ClassifyDialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassifyResponse> mData = new ArrayList<>();
    private int index = -1;

    public ClassifyDialogAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list (a category without children) shows nothing.
     */
    public void setData(List<ClassifyResponse> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        index = -1;
        notifyDataSetChanged();
    }

    public void selected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * The selected entry, or null when none is selected.
     */
    public ClassifyResponse getSelected() {
        // The bounds check guards against both -1 and a stale position; for example, index 3 with
        // two entries gives null.
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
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
        // The item layout's root must be a TextView, because the whole row is cast to one.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.release_classify_dialog_item, parent, false));
        textView.setText(mData.get(position).getName());
        // Set on every bind so a recycled row drops an earlier selection highlight.
        textView.setSelected(index == position);
        return textView;
    }
}
