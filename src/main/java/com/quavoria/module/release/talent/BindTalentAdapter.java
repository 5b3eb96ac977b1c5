/*
 * Grid adapter that shows talent covers in two columns and toggles selection when a cover is
 * tapped. The selection lives in mSelecteds; setData seeds it, taps change it, and the activity
 * reads it back through getSelected. A positive max caps how many tags can be selected, and 0
 * means no cap.
 */
package com.quavoria.module.release.talent;

import android.content.Context;
import android.util.Log;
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

public class BindTalentAdapter extends BaseAdapter {
    private ArrayList<TalentTag> mTalents;
    private ArrayList<TalentTag> mSelecteds;
    private Context mContext;
    /**
     * Tile width is half the screen width minus 24dp; for example, with a 1080 px screen at
     * density 3, (1080 - 72) / 2 = 504 px.
     */
    private int imageSize;
    private int max;

    public BindTalentAdapter(Context context, int max) {
        this.mTalents = new ArrayList<>();
        this.mSelecteds = new ArrayList<>();
        this.mContext = context;
        this.max = max;
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 24)) / 2;
    }

    /**
     * mTalents always takes the new list, but the selection changes only when the incoming one is
     * non-empty, so null or empty leaves the current picks.
     */
    public void setData(List<TalentTag> talents, ArrayList<TalentTag> selecteds) {
        mTalents.clear();
        mTalents.addAll(talents);
        if (selecteds != null && !selecteds.isEmpty()) {
            mSelecteds.clear();
            mSelecteds.addAll(selecteds);
        }
        notifyDataSetChanged();
    }

    public ArrayList<TalentTag> getSelected() {
        return mSelecteds;
    }

    @Override
    public int getCount() {
        return mTalents.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final TalentTag talent = mTalents.get(position);

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.release_talent_bind_item, null);
            // Height is 9/16 of the width in integer math: 504 * 9 / 16 = 283 px.
            view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize * 9 / 16));
            holder.textViewName = (TextView) view.findViewById(R.id.textView_talent_bind_name);
            holder.textViewSelect = (TextView) view.findViewById(R.id.textView_talent_bind_select);
            holder.imageView = (RoundRectImageView) view.findViewById(R.id.img_talent_bind_item);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // The listener is set again on every bind, so a recycled view captures this position's
        // talent and holder rather than those of an earlier position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("bindTalent", "onclick***********");
                // contains and remove use TalentTag.equals, so tags that came from the intent
                // match fetched tags only if that equals treats them as the same.
                if (mSelecteds.contains(talent)) {
                    Log.i("bindTalent", "remove***********");
                    holder.textViewSelect.setEnabled(false);
                    mSelecteds.remove(talent);
                } else if (max == 0 || (max > 0 && mSelecteds.size() < max)) {
                    Log.i("bindTalent", "add***********");
                    holder.textViewSelect.setEnabled(true);
                    mSelecteds.add(talent);
                }
            }
        });
        // The selection mark is reset on each bind, because a recycled view still shows the state
        // of the item it last displayed.
        if (mSelecteds.contains(talent)) holder.textViewSelect.setEnabled(true);
        else holder.textViewSelect.setEnabled(false);
        holder.textViewName.setText(talent.getName());
        Utils.loadImage(mContext, talent.getCover(), holder.imageView, 1);
        return view;
    }

    class ViewHolder {
        TextView textViewName;
        TextView textViewSelect;
        RoundRectImageView imageView;
    }

}
