/*
 * Binds a list of recruit requests to a ListView, one row per recruit showing its category name,
 * head count and price text. The adapter works on its own copy of the list, so the rows change
 * only when setData is called again.
 */
package com.quavoria.module.release.demand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.data.model.RecruitRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The recruits of a need being released: type, count and price a row.
 */
public class ReleaseDemandAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecruitRequest> mData = new ArrayList<>();

    public ReleaseDemandAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RecruitRequest> data) {
        // Copying breaks the link to the caller's list, so the caller can keep changing that list
        // without touching the rows. Passing null throws from the ArrayList constructor.
        mData = new ArrayList<>(data);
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.release_demand_item, parent, false);
        // Every row is rebound in full, so a recycled row keeps no text from an earlier recruit. A
        // price of "120" with any unit other than "9" shows "￥120/人".
        RecruitRequest recruit = mData.get(position);
        ((TextView) view.findViewById(R.id.textView_demand_item_type)).setText(recruit.getCategoryName());
        ((TextView) view.findViewById(R.id.textView_demand_item_number)).setText(recruit.getNumber() + "人");
        // unit "9": no price given
        ((TextView) view.findViewById(R.id.textView_demand_item_price)).setText("9".equals(recruit.getUnit())
                || TextUtils.isEmpty(recruit.getPrice()) ? "价格待定" : "￥" + recruit.getPrice() + "/人");
        return view;
    }
}
