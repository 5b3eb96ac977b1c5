/*
 * Binds AnnunciateResponse items to list rows showing a picture, title, recruit categories, and a
 * date range with location. setData replaces the adapter's own list with a copy of the caller's
 * list and refreshes everything. Each view holder owns one FooterClick whose position is updated
 * on every bind. A row click is therefore posted on EventBus as a FollowEvent carrying the clicked
 * view's id and the row's current position. The last row's separator depends on whether the list
 * belongs to a user other than the current one.
 */
package com.quavoria.module.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverAnnunciateAdapter extends RecyclerView.Adapter<DiscoverAnnunciateAdapter.AnnunciationViewHolder> {

    private List<AnnunciateResponse> mData = new ArrayList<>();
    private Context mContext;

    /**
     * True when a userId is given and it differs from AppSettings.userId. In that case the last
     * row gets a tall blank spacer instead of no separator.
     */
    private boolean showBlank;

    public DiscoverAnnunciateAdapter(Context context, String userId) {
        this.mContext = context;
        this.showBlank = !TextUtils.isEmpty(userId) && !AppSettings.userId.equals(userId);
        // The full screen width, read once here. The field is declared further down but is set
        // before any view holder can be created.
        this.imageSize = ScreenUtils.getWidth(mContext);
    }

    /**
     * Copies the items into this adapter's own list, so later changes to the caller's list show
     * only after another setData call.
     */
    public void setData(List<AnnunciateResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    class AnnunciationViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewTitle, textViewContent;
        private View cuttingLine;
        private TextView textViewAddr;
        private ImageView imageViewContent;
        private FooterClick click;

        AnnunciationViewHolder(View itemView) {
            super(itemView);
            // 控件、监听
            imageViewContent = itemView.findViewById(R.id.img_discover_annunciate_picture);
            textViewContent = itemView.findViewById(R.id.textView_discover_annunciate_content);
            textViewTitle = itemView.findViewById(R.id.textView_discover_annunciate_title);
            textViewAddr = itemView.findViewById(R.id.textView_discover_annunciate_addr);
            cuttingLine = itemView.findViewById(R.id.view_discover_annunciate_cuttingLine);
            // Image height is two thirds of the width, e.g. a 1080px wide screen gives a 1080x720
            // image.
            imageViewContent.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize * 2 / 3));
            click = new FooterClick();
            itemView.setOnClickListener(click);
        }
    }


    /**
     * One instance per holder, reused across rebinds. Its position must be reset on every bind, or
     * clicks would report a stale row.
     */
    class FooterClick implements View.OnClickListener {

        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // view is the row's root, so the event id is the item root's id, not the id of a child
            // view.
            EventBus.getDefault().post(new FollowEvent(view.getId(), position));
        }
    }

    @Override
    public AnnunciationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnunciationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discover_annunciation_item, parent, false));
    }

    private int imageSize;

    @Override
    public void onBindViewHolder(AnnunciationViewHolder holder, int position) {
        // Updated before anything else, so a recycled holder reports the row it now shows.
        holder.click.setPosition(position);
        AnnunciateResponse annunciate = mData.get(position);
        holder.textViewTitle.setText(annunciate.getTheme());
        // 拼接招募类别
        StringBuffer sbRecruit = new StringBuffer();
        // Joins category names with "/", e.g. [Dance, Music] gives "Dance/Music/". The trailing
        // slash is then trimmed below.
        for (AnnunciateResponse.Recruit recruit : annunciate.getRecruitmentList()) {
            sbRecruit.append(recruit.getCategoryName()+"/");
        }
        String recruit = "";
        // The guard keeps substring from being called on an empty buffer when there are no
        // categories, which would throw. The text then stays "招募:" with no categories.
        if (annunciate.getRecruitmentList().size() > 0){
         recruit = sbRecruit.substring(0, sbRecruit.length() - 1);
        }
        holder.textViewContent.setText("招募:"+recruit);
        StringBuffer stringBuffer = new StringBuffer();
        // Builds, for example, "3月5日-3月9日  Province|City|Adds". A missing province shows "不限".
        stringBuffer.append(StringUtils.dateFormat("M月d日", annunciate.getStartTime()) + "-"
                + StringUtils.dateFormat("M月d日", annunciate.getEndTime()));
        if (!TextUtils.isEmpty(annunciate.getProvince())) {
            stringBuffer.append("  " + annunciate.getProvince());
        } else {
            stringBuffer.append("  不限");
        }

        // A city of "不限" is skipped, so it is not repeated after a province that is also
        // unrestricted.
        if (!TextUtils.isEmpty(annunciate.getCity()) && !"不限".equals(annunciate.getCity())) {
            stringBuffer.append("|" + annunciate.getCity());
        }

        if (!TextUtils.isEmpty(annunciate.getAdds())) {
            stringBuffer.append("|" + annunciate.getAdds());
        }
        holder.textViewAddr.setText(stringBuffer.toString());
        Utils.loadImage(mContext, annunciate.getPicture(), holder.imageViewContent,4);
        // Layout params are set on every bind because holders are recycled between the last row
        // and other rows. Inner rows get a 10dp separator, and the last row gets 60dp or nothing.
        if (position == mData.size() - 1) {
            if (showBlank) {
                holder.cuttingLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 60)));
                holder.cuttingLine.setVisibility(View.VISIBLE);
            } else {
                holder.cuttingLine.setVisibility(View.GONE);
            }
        } else {
            holder.cuttingLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 10)));
            holder.cuttingLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
