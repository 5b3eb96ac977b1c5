/*
 * Binds TrendsResponse items into staggered-grid cells. Each cell sizes its picture frame from the
 * item's height-to-width ratio, loads the cover with Glide using a matching size suffix and a
 * random placeholder colour, and fills in the name, like count, optional text, avatar and a
 * video-or-picture indicator. setData replaces the list with a full refresh, while addData appends
 * and reports only the inserted range, which suits paging. Taps on the cell or on the avatar go to
 * a per-holder ItemClick, which posts a LabelTrendsEvent with the tapped view's id and the bound
 * position.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.label.data.model.LabelTrendsEvent;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHomeTrendsAdapter extends RecyclerView.Adapter<NewHomeTrendsAdapter.TrendsHolder> {
    private Context mContext;
    private List<TrendsResponse> mData = new ArrayList<>();
    /**
     * Width of one column in pixels: the screen width from AppSettings minus 15dp, halved for two
     * columns. For example, 1080px with 15dp = 45px at 3x density gives (1080-45)/2 = 517.
     */
    private int imageSize;
    /**
     * Palette read from resources; onBindViewHolder indexes it with values 0 to 19, so it needs at
     * least 20 entries.
     */
    private int[] colors;
    /**
     * First index of the most recently appended range; only addData sets it.
     */
    private int lastPosition = 0;

    public NewHomeTrendsAdapter(Context context) {
        mContext = context;
        imageSize = (AppSettings.width - ScreenUtils.dip2px(mContext, 15)) / 2;
        colors = context.getResources().getIntArray(R.array.color);
    }

    public void setData(List<TrendsResponse> data) {
        mData.clear();
        mData.addAll(data);

        notifyDataSetChanged();
    }

    public void addData(List<TrendsResponse> data) {
        // The old size is the first new index: with 20 items and 10 appended, positions 20 to 29
        // are reported as inserted and the existing cells are not rebound.
        lastPosition = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(lastPosition, data.size());
    }


    @Override
    public TrendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendsHolder(LayoutInflater.from(mContext).inflate(R.layout.label_trends_item, null));
    }

    @Override
    public void onBindViewHolder(final TrendsHolder holder, int position) {
        holder.click.setPosition(position);
        // Math.random() lies in [0,1), so times 20 and truncated it gives 0 to 19; it is drawn
        // again on each bind, so a rebound cell may get a different placeholder colour.
        int index = (int) (Math.random() * 20);
        TrendsResponse data = mData.get(position);
        // A zero width or a ratio below 0.5625 (wider than 16:9) falls back to a square frame;
        // testing the width first also keeps the divisions below from dividing by zero.
        if (data.getWidth() == 0 || ((double) data.getHeight() / data.getWidth() < 0.5625)) {
            holder.layoutPicture.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
            Glide.with(mContext).load(Utils.getImgUrl(data.getCover(), "@1080h_1080w.webp")).override(imageSize, imageSize)
                    .placeholder(new ColorDrawable(colors[index])).into(holder.imageViewPicture);
            Log.e("labelTrendsAdapter", position + " width is 0");
        } else {
            // Ratios above 4/3 get a frame capped at imageSize*4/3 high, while the Glide override
            // keeps the item's own ratio.
            if ((double) data.getHeight() / data.getWidth() > 1.3333333333333333) {
                holder.layoutPicture.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize * 4 / 3));
                Glide.with(mContext).load(Utils.getImgUrl(data.getCover(), "@1440h_1080w.webp"))
                        .override(imageSize, imageSize * data.getHeight() / data.getWidth())
                        .placeholder(new ColorDrawable(colors[index]))
                        .into(holder.imageViewPicture);
            } else {
                // Between the two limits the frame follows the ratio using integer division. For
                // 1200x900 with imageSize 517, the frame height is 517*900/1200 = 387 and the
                // suffix is "@810h_1080w.webp", since 900*1080/1200 = 810.
                holder.layoutPicture.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize * data.getHeight() / data.getWidth()));
                Glide.with(mContext).load(Utils.getImgUrl(data.getCover(), "@" + data.getHeight() * 1080 / data.getWidth() + "h_1080w.webp"))
                        .override(imageSize, imageSize * data.getHeight() / data.getWidth())
                        .placeholder(new ColorDrawable(colors[index]))
                        .into(holder.imageViewPicture);
            }
        }


        holder.textViewName.setText(data.getName());
        // Appending "" selects the String overload of setText, so a numeric count is shown as text
        // rather than treated as a resource id.
        holder.textViewPraise.setText(data.getLikeCount() + "");
        // Null or empty text hides the line with GONE so it takes no space; VISIBLE is set again
        // because a recycled holder may still be hidden.
        if (TextUtils.isEmpty(data.getText())) {
            holder.textViewContent.setVisibility(View.GONE);
        } else {
            holder.textViewContent.setText(data.getText());
            holder.textViewContent.setVisibility(View.VISIBLE);
        }
        Log.i("NewHomeAdapter", "imageSize:" + imageSize);
        Utils.loadAvatar(mContext, data.getPhoto(), holder.imageViewAvatar);
        holder.imageViewAvatar.setRightIcon(Utils.getResourceByType(data.getDetailsType()));
        // A value of 2 puts the type icon in its selected state and hides the count; any other
        // value clears the selection and shows getPictureSize.
        if (data.getIsVideo() == 2) {
            holder.imageViewType.setSelected(true);
            holder.textViewNum.setVisibility(View.GONE);
        } else {
            holder.imageViewType.setSelected(false);
            holder.textViewNum.setVisibility(View.VISIBLE);
            holder.textViewNum.setText(data.getPictureSize());
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TrendsHolder extends RecyclerView.ViewHolder {
        ImageView imageViewPicture;
        ImageView imageViewType;
        TextView textViewNum;
        RelativeLayout layoutPicture;
        TextView textViewName;
        TextView textViewPraise;
        TextView textViewContent;
        CircleImageView imageViewAvatar;
        private ItemClick click;

        TrendsHolder(View view) {
            super(view);
            imageViewPicture = (ImageView) view.findViewById(R.id.img_label_trends_picture);
            imageViewType = (ImageView) view.findViewById(R.id.image_label_trends_type);
            textViewNum = (TextView) view.findViewById(R.id.textView_label_trends_num);
            layoutPicture = (RelativeLayout) view.findViewById(R.id.layout_label_trends_picture);
            textViewName = (TextView) view.findViewById(R.id.textView_label_trends_name);
            textViewPraise = (TextView) view.findViewById(R.id.textView_label_trends_praise);
            textViewContent = (TextView) view.findViewById(R.id.textView_label_trends_content);
            imageViewAvatar = (CircleImageView) view.findViewById(R.id.imageView_label_trends_avatar);
            click = new ItemClick();
            // The same listener serves both the avatar and the root, and onClick tells them apart
            // only by view id.
            imageViewAvatar.setOnClickListener(click);
            view.setOnClickListener(click);
        }
    }

    class ItemClick implements View.OnClickListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LabelTrendsEvent(v.getId(), position));
        }
    }

}
