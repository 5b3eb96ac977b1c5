/*
 * Lists the recruits offered by an annunciate, each row with category name and price, and lets one
 * be selected. selected stores the position and redraws; getView activates the row at that
 * position, and getSelected reads the recruit there.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.data.model.RecruitResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The recruits of the annunciate applied to; one can be selected.
 */
public class ApplyRecruitAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecruitResponse> mData = new ArrayList<>();
    /**
     * -1: nothing selected yet
     */
    private int index = -1;

    public ApplyRecruitAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RecruitResponse> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void selected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public RecruitResponse getSelected() {
        // Precondition: selected must have been called with a position inside the current list, or
        // the lookup throws.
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
        RecruitResponse recruit = mData.get(position);
        ((TextView) view.findViewById(R.id.textView_recruit_item_name)).setText(recruit.getCategoryName());
        ((TextView) view.findViewById(R.id.textView_recruit_item_price)).setText(recruit.getPrice() + "元");
        // Rows are recycled, so each one's activated state is set on every bind, not only when a
        // row is selected.
        view.setActivated(index == position);
        return view;
    }
}
