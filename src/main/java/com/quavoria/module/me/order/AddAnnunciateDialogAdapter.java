/*
 * Lists the recruits of one annunciate with category name and price, and tracks one selected
 * position. selected stores the position and redraws, getView marks the matching row activated,
 * and getSelected returns the recruit at that position. Loading a new list resets the selection to
 * none.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recruits of one annunciate; the tapped one shows as selected.
 */
public class AddAnnunciateDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<AnnunciateResponse.Recruit> mData = new ArrayList<>();
    /**
     * -1: nothing selected yet
     */
    private int index = -1;

    public AddAnnunciateDialogAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list shows no recruits; a new list clears the selection.
     */
    public void setData(List<AnnunciateResponse.Recruit> data) {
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

    public AnnunciateResponse.Recruit getSelected() {
        // Call only after selected with a valid position; while index is still -1 the list lookup
        // throws IndexOutOfBoundsException.
        return mData.get(index);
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.me_order_recruit_item, parent, false);
        AnnunciateResponse.Recruit recruit = mData.get(position);
        ((TextView) view.findViewById(R.id.textView_recruit_item_name)).setText(recruit.getCategoryName());
        ((TextView) view.findViewById(R.id.textView_recruit_item_price)).setText(Utils.doubleFormat(recruit.getPrice()) + "元");
        // The activated state lets the row layout's state drawables show the pick. Every row is
        // reset here because recycled views keep their previous state.
        view.setActivated(index == position);
        return view;
    }
}
