/*
 * Turns a flat list of TalentDetail rows into a RecyclerView of a header card, date lines, text
 * descriptions, pictures and videos, followed by one extra end row. setData replaces the list,
 * getItemViewType reads each row's stored type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the row's payload according to which holder class it received. The
 * header's avatar and follow views share a FooterClick that posts a FollowEvent on EventBus.
 * follow() hides the follow button by rebinding row 0.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.TalentDetail;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TalentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: each stored TalentDetail carries one of the first five, while END is never stored
     * and is reported only for the extra position equal to the list size.
     */
    public static final int HEADER = 0;
    public static final int TIME = 1;
    public static final int DESCRIPTION = 2;
    public static final int PICTURE = 3;
    public static final int VIDEO = 4;
    public static final int END=5;

    private List<TalentDetail> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Screen width from AppSettings, read once in the constructor; picture and video rows are
     * sized to this full width.
     */
    private int width;
    /**
     * Set by follow(); once true, the follow button stays hidden even when the bound response says
     * the user does not follow.
     */
    private boolean hasFollow;

    public TalentDetailAdapter(Context context) {
        mContext = context;
        width = AppSettings.width;
    }

    /**
     * Clears mData and adds the given rows, so later changes to the caller's list are not seen
     * until setData is called again; notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<TalentDetail> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Index size() is the extra END row; any other index returns the stored type, and a type
        // outside 0..5 would make onCreateViewHolder return null.
        return position==mData.size() ? END : mData.get(position).getType();
    }

    /**
     * Only rebinds position 0, which holds the header because the fragment always adds the HEADER
     * row first.
     */
    public void follow() {
        hasFollow = true;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // A view type that matches no case leaves holder null and returns it.
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_header, parent, false);
                holder = new TalentHeaderHolder(view);
                break;
            case TIME:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_time, parent, false);
                holder = new TalentTimeHolder(view);
                break;
            case DESCRIPTION:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_description, parent, false);
                holder = new TalentDescriptionHolder(view);
                break;
            case PICTURE:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_picture, parent, false);
                holder = new TalentPictureHolder(view);
                break;
            case VIDEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_vedio, parent, false);
                holder = new TalentVideoHolder(view);
                break;
            case END:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_talent_detail_end, parent, false);
                holder = new TalentEndHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the trailing END item has nothing to bind
        if (position != mData.size()) {
            TalentDetail data = mData.get(position);
            // The branch is chosen by holder class, and each branch casts data.getData() to the
            // payload the fragment stored for that type: TalentDetailResponse for HEADER, String
            // for TIME and DESCRIPTION, WorksResponse.Picture for PICTURE and VIDEO.
            if (holder instanceof TalentHeaderHolder) {
                ((TalentHeaderHolder) holder).click.setPosition(position);
                TalentDetailResponse response = (TalentDetailResponse) data.getData();
                ((TalentHeaderHolder) holder).textViewName.setText(response.getNickname());
                ((TalentHeaderHolder) holder).textViewIntroduction.setText(response.getDetails());
                ((TalentHeaderHolder) holder).textViewTalent.setText(response.getName());
                // Unit 9 shows a fixed text in place of a price; any other unit joins the price
                // number with the text from StringUtils.transformUnit.
                if (response.getUnit() == 9) {
                    ((TalentHeaderHolder) holder).textViewPrice.setText("价格待定");
                } else {
                    ((TalentHeaderHolder) holder).textViewPrice.setText(response.getPrice() + StringUtils.transformUnit(response.getUnit()));
                }
                ((TalentHeaderHolder)holder).textViewFollow.setVisibility(hasFollow||response.getFollow()==1?View.GONE:View.VISIBLE);
                Utils.loadAvatar(mContext, response.getHeadImgUrl(), ((TalentHeaderHolder) holder).imageViewAvatar);
                ((TalentHeaderHolder) holder).imageViewAvatar.setRightIcon(Utils.getResourceByType(response.getDetailsType()));
            } else if (holder instanceof TalentTimeHolder) {
                ((TextView) holder.itemView).setText(StringUtils.dateFormat("yyyy-MM-dd", (String) data.getData()));
            } else if (holder instanceof TalentDescriptionHolder) {
                ((TextView) holder.itemView).setText((String) data.getData());
            } else if (holder instanceof TalentPictureHolder) {
                // The view keeps full width and takes the picture's ratio with integer division:
                // width 1080 and a 1600x900 picture give height 1080*900/1600 = 607; a zero
                // picture width falls back to a square so nothing divides by zero.
                WorksResponse.Picture picture = (WorksResponse.Picture) data.getData();
                ((TalentPictureHolder) holder).imageView.setLayoutParams(new LinearLayout.LayoutParams(width, picture.getWidth() != 0 ? width * picture.getHeight() / picture.getWidth() : width));
                if (picture.getWidth()!=0) {
                    // The requested image keeps the same ratio at 1080 wide (900*1080/1600 = 607,
                    // giving the suffix @607h_1080w.webp), and override makes Glide size it to the
                    // on-screen view.
                    Glide.with(mContext).load(Utils.getImgUrl(picture.getUrl(), "@" + picture.getHeight() * 1080 / picture.getWidth() + "h_1080w.webp")).override(width, width * picture.getHeight() / picture.getWidth()).into(((TalentPictureHolder) holder).imageView);
                } else {
                    // With a zero width, a 1080 square is requested and shown width by width.
                    Glide.with(mContext).load(Utils.getImgUrl(picture.getUrl(), "@1080h_1080w.webp")).override(width, width).into(((TalentPictureHolder) holder).imageView);
                }
                Log.e("talentPicture",Utils.getImgUrl(picture.getUrl(), "@" + width + "w.webp"));
            } else if (holder instanceof TalentVideoHolder) {
                // Video rows reuse the Picture payload: its url is appended to the configured
                // video prefix, and its cover url, which the fragment copies from the work, fills
                // both the cover and the thumbnail images.
                WorksResponse.Picture picture = (WorksResponse.Picture)data.getData();
                ((TalentVideoHolder) holder).videoPlayer.setUp(AppSettings.constants.getVideoUrlPrefix()+picture.getUrl(), 0, "");
                Utils.loadImage(mContext, picture.getCoverUrl(), ((TalentVideoHolder) holder).videoPlayer.coverImageView,"@1080h_1080w.webp");
                Utils.loadImage(mContext, picture.getCoverUrl(),((TalentVideoHolder) holder).videoPlayer.thumbImageView,"@1080h_1080w.webp");
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the END row; otherwise one row is added after the
        // data for END.
        return mData.isEmpty()?0:mData.size()+1;
    }

    /**
     * Shared by the header's avatar and follow views; the posted FollowEvent carries the clicked
     * view's id, so the subscriber can tell the two apart, plus the position stored at bind time.
     */
    class FooterClick implements View.OnClickListener {
        int position;
        public void setPosition(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new FollowEvent(v.getId(),position));
        }
    }
    /**
     * One FooterClick is created per holder, and its position is refreshed on every bind because
     * holders are recycled between rows.
     */
    class TalentHeaderHolder extends RecyclerView.ViewHolder {

        private CircleImageView imageViewAvatar;
        private TextView textViewName;
        private TextView textViewFollow;
        private TextView textViewIntroduction;
        private TextView textViewTalent;
        private TextView textViewPrice;
        private FooterClick click;

        TalentHeaderHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.imageView_talent_detail_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_talent_detail_name);
            textViewFollow = (TextView) itemView.findViewById(R.id.textView_talent_detail_follow);
            textViewTalent = (TextView) itemView.findViewById(R.id.textView_talent_detail_type);
            textViewPrice = (TextView) itemView.findViewById(R.id.textView_talent_detail_price);
            textViewIntroduction = (TextView) itemView.findViewById(R.id.textView_talent_detail_introduce);
            click = new FooterClick();

            imageViewAvatar.setOnClickListener(click);
            textViewFollow.setOnClickListener(click);
        }
    }

    class TalentTimeHolder extends RecyclerView.ViewHolder {

        TalentTimeHolder(View itemView) {
            super(itemView);
        }
    }

    class TalentDescriptionHolder extends RecyclerView.ViewHolder {

        TalentDescriptionHolder(View itemView) {
            super(itemView);
        }
    }

    class TalentPictureHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        TalentPictureHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView_talent_detail_picture);
        }
    }

    class TalentVideoHolder extends RecyclerView.ViewHolder {

        private CustomVideoPlayer videoPlayer;

         TalentVideoHolder(View itemView) {
            super(itemView);
             videoPlayer = (CustomVideoPlayer)itemView.findViewById(R.id.videoPlayer_talent_detail);
             // Video rows are square, as wide and as tall as the screen width.
             videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        }
    }

    class TalentEndHolder extends RecyclerView.ViewHolder {

        TalentEndHolder(View itemView) {
            super(itemView);
        }
    }
}
