/*
 * Feeds a list of trend posts to an AdapterView, drawing each as a square cover picture with the
 * author's name and avatar, reply and like counts, text and a video marker. setData replaces the
 * contents and triggers a redraw. getView reuses rows through a ViewHolder kept in the view's tag
 * and rebinds every field from the current TrendsResponse. Tapping the avatar posts a HomeEvent
 * with the tapped view's id and the row position on the default EventBus, leaving the reaction to
 * its subscribers. Rows alternate left and right padding by position parity.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeVerticalAdapter extends BaseAdapter {
    private List<TrendsResponse> mTrends = new ArrayList<>();
    private Context mContext;
    /**
     * Side length in pixels of the square picture area: half of AppSettings.width after a 15dp
     * reduction, fixed for the adapter's lifetime.
     */
    private int imageSize;

    public HomeVerticalAdapter(Context context) {
        mContext = context;
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 15)) / 2;
    }

    public void setData(List<TrendsResponse> trends) {
        // Entries are copied into the adapter's own list rather than keeping a reference to the
        // caller's list.
        mTrends.clear();
        mTrends.addAll(trends);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTrends.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The row is inflated, each child is
        // looked up once and the holder is stored on the view's tag, so later calls skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_vertical_item, null);
            holder = new ViewHolder();
            holder.click = new Click();
            holder.imageViewPicture = (ImageView) convertView.findViewById(R.id.img_home_vertical_picture);
            holder.imageViewVideo = (ImageView) convertView.findViewById(R.id.image_home_vertical_video_icon);
            holder.layoutPicture = (RelativeLayout) convertView.findViewById(R.id.layout_home_vertical_picture);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textView_home_vertical_name);
            holder.textViewComment = (TextView) convertView.findViewById(R.id.textView_home_vertical_comment);
            holder.textViewPraise = (TextView) convertView.findViewById(R.id.textView_home_vertical_praise);
            holder.textViewContent = (TextView) convertView.findViewById(R.id.textView_home_vertical_content);
            holder.imageViewAvatar = (CircleImageView) convertView.findViewById(R.id.imageView_home_vertical_avatar);
            // The picture area's size never changes, so it is set only when the row is first
            // built.
            holder.layoutPicture.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TrendsResponse trends = mTrends.get(position);
        holder.textViewName.setText(trends.getName());
        // Counts are prefixed with an empty string so setText gets text; passing a bare int would
        // be read as a string resource id.
        holder.textViewComment.setText("" + trends.getReplyCount());
        holder.textViewPraise.setText("" + trends.getLikeCount());
        holder.textViewContent.setText(trends.getText());
        Utils.loadImage(mContext, trends.getCover(), holder.imageViewPicture, 3);
        Utils.loadAvatar(mContext, trends.getPhoto(), holder.imageViewAvatar);
        // The avatar's corner icon is chosen from the post's detail type through
        // Utils.getResourceByType.
        holder.imageViewAvatar.setRightIcon(Utils.getResourceByType(trends.getDetailsType()));
        // The holder's listener is updated on every bind, so a reused row reports the position it
        // now shows.
        holder.click.setPosition(position);
        holder.imageViewAvatar.setOnClickListener(holder.click);
        // Only an isVideo value of 2 shows the video icon; any other value hides it, and hiding
        // also clears the icon left on a reused row.
        if (trends.getIsVideo() == 2) {
            holder.imageViewVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewVideo.setVisibility(View.GONE);
        }
        // Even positions get 5dp of left padding and odd positions 5dp of right padding: positions
        // 0 and 2 are padded left, 1 and 3 right.
        if (position % 2 == 0) {
            convertView.setPadding(ScreenUtils.dip2px(mContext, 5), 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, ScreenUtils.dip2px(mContext, 5), 0);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout layoutPicture;
        CircleImageView imageViewAvatar;
        TextView textViewComment;
        TextView textViewPraise;
        TextView textViewContent;
        TextView textViewName;
        ImageView imageViewPicture, imageViewVideo;
        Click click;
    }

    class Click implements View.OnClickListener {
        int position;

        void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the avatar gets this listener, so the id in the event is the avatar's view id.
            EventBus.getDefault().post(new HomeEvent(view.getId(), position));
        }
    }
}
