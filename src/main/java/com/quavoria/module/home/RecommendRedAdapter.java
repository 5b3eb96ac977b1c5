/*
 * Shows each recommended user as a row with avatar and nickname. A tap on a row becomes a
 * RecommendRedEvent carrying that user's id, posted on the default EventBus for the hosting screen
 * to handle.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.RecommendRedEvent;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendRedAdapter extends RecyclerView.Adapter<RecommendRedAdapter.TalentHolder> {
    /**
     * The adapter's own list; setData copies into it rather than keeping the caller's list.
     */
    private List<RedsResponse> mData = new ArrayList<>();
    private Context mContext;

    public RecommendRedAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows and redraws the whole list.
     */
    public void setData(List<RedsResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(LayoutInflater.from(mContext).inflate(R.layout.home_search_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TalentHolder holder, int position) {
        RedsResponse user = mData.get(position);
        // Each holder keeps the one click listener made in its constructor, and binding only
        // updates its userId, so a recycled row posts the id of the user it now shows.
        holder.click.setUserId(user.getUserId());
        Utils.loadAvatar(mContext, user.getHeadImgUrl(), holder.imageViewAvatar);
        holder.textViewName.setText(user.getNickname());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TalentHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewAvatar;
        private TextView textViewName;
        private UserClick click;

        TalentHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (ImageView) itemView.findViewById(R.id.imageView_search_item_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_search_item_name);
            click = new UserClick();
            itemView.setOnClickListener(click);
        }
    }

    /**
     * Posts the userId set at the last bind; it stays null until the holder is first bound.
     */
    class UserClick implements View.OnClickListener {
        String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new RecommendRedEvent(userId));
        }
    }
}
