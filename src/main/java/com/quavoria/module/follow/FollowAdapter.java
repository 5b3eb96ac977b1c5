/*
 * Shows trend cards of followed users in a RecyclerView and turns taps into FollowEvent posts on
 * the default EventBus, so the list screen decides what each tap does. The screen hands pages in
 * through setData and reflects praise results through praise and unPraise, which change a card's
 * TrendsResponse in place and rebind only that row. Each holder remembers the position it was last
 * bound at, and that position travels with the event.
 */
package com.quavoria.module.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Trend cards of followed users; a tap posts FollowEvent(viewId, position).
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.TrendsHolder> {
    private Context mContext;
    /**
     * Own list, filled in setData by copying references, so the caller may keep changing its own
     * list; the TrendsResponse objects are shared with the caller, so praise changes made here are
     * seen on both sides.
     */
    private List<TrendsResponse> mData = new ArrayList<>();

    public FollowAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TrendsResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Marks the row praised and adds one to its count; the position must lie inside the current
     * list or get throws.
     */
    public void praise(int position) {
        TrendsResponse trends = mData.get(position);
        trends.setIsLike(1);
        trends.setLikeCount(trends.getLikeCount() + 1);
        notifyItemChanged(position);
    }

    public void unPraise(int position) {
        TrendsResponse trends = mData.get(position);
        trends.setIsLike(0);
        // Math.max keeps the count from going below zero: a count of 0 stays 0 after an unpraise.
        trends.setLikeCount(Math.max(0, trends.getLikeCount() - 1));
        notifyItemChanged(position);
    }

    @Override
    public TrendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendsHolder(LayoutInflater.from(mContext).inflate(R.layout.follow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendsHolder holder, int position) {
        TrendsResponse trends = mData.get(position);
        // The holder keeps the position it is bound at; onClick posts it, and notifyItemChanged
        // rebinds it with fresh counts.
        holder.position = position;
        Utils.loadAvatar(mContext, trends.getPhoto(), holder.imageViewAvatar);
        Utils.loadImage(mContext, trends.getCover(), holder.imageViewPicture, 3);
        holder.textViewName.setText(trends.getName());
        holder.textViewContent.setText(trends.getText());
        holder.textViewContent.setVisibility(trends.getText() == null || trends.getText().isEmpty() ? View.GONE : View.VISIBLE);
        holder.imageViewVideo.setVisibility(trends.getIsVideo() == 2 ? View.VISIBLE : View.GONE);
        // Counts are turned into text because TextView.setText(int) would treat a bare int as a
        // string resource id.
        holder.textViewPraise.setText(trends.getLikeCount() + "");
        holder.textViewPraise.setSelected(trends.getIsLike() == 1);
        holder.textViewComment.setText(trends.getReplyCount() + "");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TrendsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageView imageViewAvatar, imageViewPicture, imageViewVideo;
        TextView textViewName, textViewContent, textViewPraise, textViewComment;

        TrendsHolder(View itemView) {
            super(itemView);
            imageViewAvatar = itemView.findViewById(R.id.imageView_follow_avatar);
            imageViewPicture = itemView.findViewById(R.id.img_follow_picture);
            imageViewVideo = itemView.findViewById(R.id.imageView_follow_video);
            textViewName = itemView.findViewById(R.id.textView_follow_name);
            textViewContent = itemView.findViewById(R.id.textView_follow_content);
            textViewPraise = itemView.findViewById(R.id.textView_follow_praise);
            textViewComment = itemView.findViewById(R.id.textView_follow_comment);
            // The share view has no field; it only needs to report its id through the shared
            // listener.
            for (View view : new View[]{imageViewAvatar, textViewName, imageViewPicture, textViewContent,
                    textViewPraise, textViewComment, itemView.findViewById(R.id.textView_follow_share)}) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // the name opens the personal page like the avatar
            int id = view.getId() == R.id.textView_follow_name ? R.id.imageView_follow_avatar : view.getId();
            EventBus.getDefault().post(new FollowEvent(id, position));
        }
    }
}
