/*
 * Lists a notice's recruits followed by one extra row for adding, using two view types so
 * recycling never mixes the two layouts. Rows don't handle taps themselves: each one posts the
 * tapped view's id and its position on EventBus, and the edit form's subscriber decides what to
 * do.
 */
package com.quavoria.module.release.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The recruits of a notice, then one "add" row. Taps are posted as FollowEvent(view id, position):
 * the add row, a recruit row (edit) or its delete button.
 */
public class ReleaseNoticeRecruitAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecruitResponse> mData = new ArrayList<>();

    public ReleaseNoticeRecruitAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list, so its later changes show after the next notify.
     */
    public void setData(List<RecruitResponse> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of recruits, for the add row, so an empty list still shows that
        // row.
        return mData.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is at the position equal to the recruit count and has type 1. With 3
        // recruits it is position 3.
        return position == mData.size() ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new listener on each bind captures the current position, so a recycled row posts the
        // position it now shows.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FollowEvent(view.getId(), position));
            }
        };
        if (position == mData.size()) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.release_notice_recruit_add, parent, false);
            // The whole add row is the tap target, and its view id marks it as the add row.
            view.setOnClickListener(click);
            return view;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.release_notice_recruit_item, parent, false);
        // A recruit of 3 people with unit 9 reads "3人  价格待定". Any other unit shows the price
        // followed by the unit text.
        RecruitResponse recruit = mData.get(position);
        ((TextView) view.findViewById(R.id.textView_notice_recruit_name)).setText(recruit.getCategoryName());
        ((TextView) view.findViewById(R.id.textView_notice_recruit_info)).setText(recruit.getNumber() + "人  "
                + (recruit.getUnit() == 9 ? "价格待定" : recruit.getPrice() + StringUtils.transformUnit(recruit.getUnit())));
        view.setOnClickListener(click);
        // The row and its delete button share one listener, and the posted view id tells an edit
        // from a delete.
        view.findViewById(R.id.textView_notice_recruit_delete).setOnClickListener(click);
        return view;
    }
}
