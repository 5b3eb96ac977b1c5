/*
 * Binds user rows from its own copy of the list: avatar with an icon chosen by type, name, and a
 * follow button whose text and selected state follow getFollow(). What a tap does is left to
 * whoever subscribes to FollowEvent on the default EventBus.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.FansResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of users with a follow button (hidden on the signed-in user's own row). A tap posts
 * FollowEvent(viewId, position).
 */
public class PersonalFansAdapter extends RecyclerView.Adapter<PersonalFansAdapter.FansHolder> {
    private Context mContext;
    private List<FansResponse> mData = new ArrayList<>();

    public PersonalFansAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<FansResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public FansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansHolder(LayoutInflater.from(mContext).inflate(R.layout.home_fans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FansHolder holder, int position) {
        FansResponse fans = mData.get(position);
        holder.position = position;
        Utils.loadAvatar(mContext, fans.getPhoto(), holder.imageViewAvatar);
        // setRightIcon gets the resource that Utils.getResourceByType picks for the row's
        // detailsType.
        holder.imageViewAvatar.setRightIcon(Utils.getResourceByType(fans.getDetailsType()));
        holder.textViewName.setText(fans.getName());
        // follow == 1 shows "已关注" and selects the button; any other value shows "关注".
        holder.textViewFollow.setText(fans.getFollow() == 1 ? "已关注" : "关注");
        holder.textViewFollow.setSelected(fans.getFollow() == 1);
        // The id is turned into a string to compare with AppSettings.userId, so the signed-in user
        // gets no follow button on their own row.
        holder.textViewFollow.setVisibility((fans.getUserId() + "").equals(AppSettings.userId) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class FansHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on each bind, so a recycled holder reports the row it shows now.
         */
        int position;
        CircleImageView imageViewAvatar;
        TextView textViewName, textViewFollow;

        FansHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.imageView_fans_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_fans_name);
            textViewFollow = (TextView) itemView.findViewById(R.id.textView_fans_follow);
            // Row and button share one listener; the view id tells them apart in the event.
            itemView.setOnClickListener(this);
            textViewFollow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // FollowFragment also subscribes to FollowEvent, so these events reach it; its range
            // and visibility checks decide whether it acts.
            EventBus.getDefault().post(new FollowEvent(view.getId(), position));
        }
    }
}
