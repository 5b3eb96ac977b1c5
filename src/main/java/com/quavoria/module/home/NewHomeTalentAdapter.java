/*
 * Fills a RecyclerView with RecommendTalentResponse items, each showing a name and a rounded
 * picture loaded with Utils.loadImage. setData swaps in a new list and triggers a full rebind.
 * Every holder carries its own Click listener that each bind updates with the current position, so
 * taps post a HomeEvent with the root view's id and the row index to the default EventBus.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.RecommendTalentResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHomeTalentAdapter extends RecyclerView.Adapter<NewHomeTalentAdapter.HomeHorizontalViewHolder> {
    private Context mContext;
    /**
     * Owned copy of the talents; it is filled only by setData and read by position during binding.
     */
    private List<RecommendTalentResponse> mData = new ArrayList<>();
    /**
     * Spacing of 5dp in pixels, computed once in the constructor.
     */
    private int padding;

    public NewHomeTalentAdapter(Context context) {
        mContext = context;
        padding = ScreenUtils.dip2px(context, 5f);
    }

    /**
     * Replaces the entire contents, not a merge: old items are dropped before the new ones are
     * added, then every row is rebound.
     */
    public void setData(List<RecommendTalentResponse> talents) {
        mData.clear();
        mData.addAll(talents);
        notifyDataSetChanged();
    }

    @Override
    public HomeHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_talent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHorizontalViewHolder holder, int position) {
        // The position must be refreshed here because recycling moves a holder between rows while
        // its listener object stays the same.
        holder.click.setPosition(position);
        // Only the final row gets right padding besides the common left padding: with 4 items,
        // positions 0 to 2 get (5dp,0,0,0) and position 3 gets (5dp,0,5dp,0), which keeps the
        // outer edges spaced like the gaps between items.
        if (position == mData.size() - 1) {
            holder.itemView.setPadding(padding, 0, padding, 0);
        } else {
            holder.itemView.setPadding(padding, 0, 0, 0);
        }
        final RecommendTalentResponse talent = mData.get(position);
        holder.textViewName.setText(talent.getName());
        Utils.loadImage(mContext, talent.getPicture(), holder.imageView, 4);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class HomeHorizontalViewHolder extends RecyclerView.ViewHolder {
        private RoundRectImageView imageView;
        private TextView textViewName;
        private Click click;

        HomeHorizontalViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.img_home_talent_item);
            textViewName = (TextView) itemView.findViewById(R.id.textView_home_talent_name);
            click = new Click();
            itemView.setOnClickListener(click);
        }
    }

    /**
     * Created once per holder and attached only to the item root, so clicks carry the root's view
     * id.
     */
    class Click implements View.OnClickListener {
        int position;

        void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new HomeEvent(view.getId(), position));
        }
    }
}
