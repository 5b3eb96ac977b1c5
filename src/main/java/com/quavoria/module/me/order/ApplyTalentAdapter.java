/*
 * Fills the apply screen's talent grid with the chosen talents, plus one extra empty cell for
 * adding while fewer than three are chosen. Each cell is sized from the screen width and shows a
 * talent's cover and name, or stays blank past the end of the list.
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
import com.quavoria.module.release.picture.data.model.TalentTag;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class ApplyTalentAdapter extends BaseAdapter {
    private Context mContext;
    private int imageSize;

    private List<TalentTag> mData = new ArrayList<>();

    public ApplyTalentAdapter(Context context) {
        super();
        mContext = context;
        // Example: if AppSettings.width is 1080 and dip2px turns 40dp into 120, each cell is (1080
        // - 120) / 2 = 480 wide and 480 * 9 / 16 = 270 high.
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 40.0F)) / 2;
    }

    public void setData(List<TalentTag> paths) {
        // Keeps the caller's list instead of copying it; ApplyConfirmActivity passes its
        // selectedTalents.
        mData = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 0 talents give 1 cell, 2 give 3, and 3 or more give exactly 3, so the extra cell
        // disappears once the limit is reached.
        return mData.size() < 3 ? mData.size() + 1 : 3;
    }

    @Override
    public Object getItem(int position) {
        // This and getItemId return placeholders; ApplyConfirmActivity's talent click listener
        // uses neither the item nor the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.me_order_apply_talent_item, null);
        view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize * 9 / 16));
        RoundRectImageView imageView = (RoundRectImageView) view.findViewById(R.id.imageView_apply_talent);
        TextView textView = (TextView) view.findViewById(R.id.textView_apply_talent_title);
        // The position after the last talent keeps the layout's default content and serves as the
        // add cell.
        if (position < mData.size()) {
            Utils.loadImage(mContext, mData.get(position).getCover(), imageView, 4);
            textView.setText(mData.get(position).getName());
        }

        return view;
    }
}
