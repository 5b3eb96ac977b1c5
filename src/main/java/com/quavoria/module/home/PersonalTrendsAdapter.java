/*
 * Binds one user's trend list, copied in by setData, into rows that show either a video player or
 * a picture, the counts, and the trend's talents once they are known. The owner changes rows
 * through praise, unPraise and showTalent; each edits the stored data and rebinds only that row.
 * Talent lookups are cached by trend id in a map that setData doesn't clear, so they survive a
 * reload. Each holder remembers its bound position, which its taps send and which the video player
 * keeps as its tag for getPlayingPosition.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.TalentOfTrendsResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One user's trends: text, picture or video, and comment, praise, share and talent buttons. Taps
 * post FollowEvent(viewId, position); the talent button posts clickId 0 until the talents of that
 * trend are known, then lists them, each opening its talent.
 */
public class PersonalTrendsAdapter extends RecyclerView.Adapter<PersonalTrendsAdapter.TrendsHolder> {
    private Context mContext;
    private List<TrendsResponse> mData = new ArrayList<>();
    /**
     * Talents looked up so far, by trend id.
     */
    private SparseArray<List<TalentOfTrendsResponse.Talent>> talents = new SparseArray<>();
    private boolean showBlank;
    /**
     * Screen width, fixed at construction; each row's video player is this wide and 9/16 as high.
     */
    private int width;

    public PersonalTrendsAdapter(Context context, boolean isOtherUser) {
        mContext = context;
        // another user's page has a follow bar at its bottom, so the last row gets a blank
        showBlank = isOtherUser;
        width = ScreenUtils.getWidth(context);
    }

    /**
     * The row whose video is playing or paused, or -1.
     */
    public int getPlayingPosition() {
        // Only the video library's first-floor player is checked. Its tag is the row position set
        // in onBindViewHolder, so a recycled player reports the row it was last bound to.
        JCVideoPlayer player = JCVideoPlayerManager.getFirstFloor();
        if (player instanceof CustomVideoPlayer && player.getTag() instanceof Integer
                && player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL) {
            return (Integer) player.getTag();
        }
        return -1;
    }

    /**
     * Copies the rows into the adapter's own list, so later additions or removals in the caller's
     * list don't show until the next setData.
     */
    public void setData(List<TrendsResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void praise(int position) {
        TrendsResponse trends = mData.get(position);
        trends.setIsLike(1);
        trends.setLikeCount(trends.getLikeCount() + 1);
        notifyItemChanged(position);
    }

    public void unPraise(int position) {
        TrendsResponse trends = mData.get(position);
        trends.setIsLike(0);
        // The count never goes below 0: unliking at 0 leaves 0, and at 5 gives 4.
        trends.setLikeCount(Math.max(0, trends.getLikeCount() - 1));
        notifyItemChanged(position);
    }

    public void showTalent(int position, Response<TalentOfTrendsResponse> response) {
        List<TalentOfTrendsResponse.Talent> list = response.getResult() == null ? null : response.getResult().getList();
        // No result, no list and an empty list all lead to a toast and a stored empty list.
        // Storing a non-null list marks the trend as looked up, which hides the talent button, and
        // an empty list adds no labels.
        if (list == null || list.isEmpty()) {
            WgUtils.showToast(mContext, "该动态没有关联才艺");
            list = new ArrayList<>();
        }
        // Keyed by trend id, not position, so a cached lookup still fits if the trend moves to
        // another row.
        talents.put(mData.get(position).getId(), list);
        notifyItemChanged(position);
    }

    @Override
    public TrendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendsHolder(LayoutInflater.from(mContext).inflate(R.layout.home_personal_trends_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendsHolder holder, int position) {
        TrendsResponse trends = mData.get(position);
        // Stored for click events, which report it as the row's position.
        holder.position = position;
        holder.textViewTime.setText(StringUtils.dateFormat("yyyy-MM-dd HH:mm", trends.getCreateTime()));
        holder.textViewContent.setText(trends.getText());
        holder.textViewContent.setVisibility(TextUtils.isEmpty(trends.getText()) ? View.GONE : View.VISIBLE);
        // A trend counts as video only when its video flag is 2 and it has a video path; otherwise
        // the picture view shows the cover.
        boolean isVideo = trends.getIsVideo() == 2 && !TextUtils.isEmpty(trends.getVideo());
        holder.videoPlayer.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.imageViewPicture.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        if (isVideo) {
            holder.videoPlayer.setTag(position);
            // The stored video value is a path appended to a configured prefix.
            holder.videoPlayer.setUp(AppSettings.constants.getVideoUrlPrefix() + trends.getVideo(), 0, "");
            Utils.loadImage(mContext, trends.getCover(), holder.videoPlayer.coverImageView, "@1080h_1080w.webp");
            Utils.loadImage(mContext, trends.getCover(), holder.videoPlayer.thumbImageView, "@1080h_1080w.webp");
        } else {
            Utils.loadImage(mContext, trends.getCover(), holder.imageViewPicture, 4);
        }
        holder.textViewComment.setText(trends.getReplyCount() + "");
        holder.textViewPraise.setText(trends.getLikeCount() + "");
        holder.textViewPraise.setSelected(trends.getIsLike() == 1);
        // Holders are recycled, so the previous row's talent labels are removed before this row's
        // are added.
        holder.layoutTalents.removeAllViews();
        List<TalentOfTrendsResponse.Talent> list = talents.get(trends.getId());
        if (list != null) {
            for (final TalentOfTrendsResponse.Talent talent : list) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.home_personal_trends_talent, holder.layoutTalents, false);
                textView.setText(talent.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewTalentDetailActivity_.class);
                        intent.putExtra("id", "" + talent.getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.layoutTalents.addView(textView);
            }
        }
        // INVISIBLE rather than GONE keeps the button's space in the row.
        holder.textViewTalent.setVisibility(list == null ? View.VISIBLE : View.INVISIBLE);
        // Only the last row shows the blank, and only when the constructor asked for it.
        holder.blank.setVisibility(showBlank && position == mData.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TrendsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView textViewTime, textViewContent, textViewComment, textViewPraise, textViewTalent;
        ImageView imageViewPicture;
        CustomVideoPlayer videoPlayer;
        LinearLayout layoutTalents;
        View blank;

        TrendsHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_follow_time);
            textViewContent = (TextView) itemView.findViewById(R.id.textView_follow_content);
            imageViewPicture = (ImageView) itemView.findViewById(R.id.img_follow_picture);
            videoPlayer = (CustomVideoPlayer) itemView.findViewById(R.id.videoPlayer_follow);
            // A 16:9 player: on a 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607, with
            // integer division dropping the .5.
            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
            textViewComment = (TextView) itemView.findViewById(R.id.textView_follow_comment);
            textViewPraise = (TextView) itemView.findViewById(R.id.textView_follow_praise);
            textViewTalent = (TextView) itemView.findViewById(R.id.textView_follow_talent);
            layoutTalents = (LinearLayout) itemView.findViewById(R.id.layout_follow_talents);
            blank = itemView.findViewById(R.id.view_follow_blank);
            // These six views send FollowEvent through onClick; the time, the video player and the
            // talent labels do not.
            for (View view : new View[]{textViewContent, imageViewPicture, textViewComment, textViewPraise,
                    textViewTalent, itemView.findViewById(R.id.textView_square_share)}) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            int clickId = view.getId() == R.id.textView_follow_talent ? 0 : view.getId();
            // position is read at tap time, so it is the row this holder was last bound to.
            EventBus.getDefault().post(new FollowEvent(clickId, position));
        }
    }
}
