/*
 * Binds announcement items into cards of image, title, author line and date range, and reports
 * taps on EventBus as NewAnnunciateEvent with the tapped view's id and row position. Each holder
 * owns one click listener whose position is refreshed on every bind. Spacing under cards is set
 * per row: a thin gap between items, and under the last row extra blank space only when userId is
 * set and differs from AppSettings.userId.
 */
package com.quavoria.module.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.model.NewAnnunciateEvent;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewAnnunciateAdapter extends RecyclerView.Adapter<NewAnnunciateAdapter
        .AnnunciateHolder> {

    private Context mContext;
    private List<AnnunciateResponse> mData = new ArrayList<>();
    private boolean showBlank;
    private int imageSize;

    public NewAnnunciateAdapter(Context context, String userId) {
        mContext = context;
        // Image height is 9/16 of screen width, multiplied first so integer division truncates
        // once: 1080 px wide gives 9720 / 16 = 607.
        imageSize = ScreenUtils.getWidth(mContext) * 9 / 16;
        showBlank = !TextUtils.isEmpty(userId) && !AppSettings.userId.equals(userId);
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list show only
     * after another setData call.
     */
    public void setData(List<AnnunciateResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public AnnunciateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnunciateHolder(LayoutInflater.from(mContext).inflate(R.layout
                .discover_talent_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AnnunciateHolder holder, int position) {
        // Holders are reused, so the listener's position is reset on every bind.
        holder.click.setPosition(position);
        AnnunciateResponse annunciate=mData.get(position);
        holder.textViewTitle.setText(annunciate.getTheme());
        // detailsType 3 or a missing authentication name shows the nickname alone, type 2 shows
        // only the authentication name, other types show both, e.g. name A and nickname B give
        // A/B.
        if (annunciate.getDetailsType() != 3 && !TextUtils.isEmpty(annunciate
                .getAuthenticationName())) {
            if (annunciate.getDetailsType() == 2) {
                holder.textViewContent.setText(annunciate.getAuthenticationName());
            } else {
                holder.textViewContent.setText(annunciate.getAuthenticationName() +"/"+ annunciate
                        .getNickname());
            }

        }else {
            holder.textViewContent.setText(annunciate.getNickname());
        }
        // Start and end are each formatted as month.day and joined with a dash.
        holder.textViewTime.setText(StringUtils.dateFormat("M.d",annunciate.getStartTime())+"-"+StringUtils.dateFormat("M.d",annunciate.getEndTime()));
        Utils.loadImage(mContext, annunciate.getPicture(), holder.imageView, 4);
        Log.d("talentAdapter", AppSettings.constants.getImageUrlPrefix() + annunciate
                .getPicture());
        // The last row gets a 60 dp spacer when showBlank is set and none otherwise, other rows a
        // 10 dp divider; every branch sets both size and visibility because a reused holder keeps
        // what its previous row set.
        if (position == mData.size() - 1) {
            if (showBlank) {
                holder.cuttingLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 60)));
                holder.cuttingLine.setVisibility(View.VISIBLE);
            } else {
                holder.cuttingLine.setVisibility(View.GONE);
            }
        } else {
            holder.cuttingLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 10)));
            holder.cuttingLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class AnnunciateHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewTitle, textViewContent, textViewTime;
        private View cuttingLine;
        private AnnunciateClick click;

        AnnunciateHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_talent_new_item);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_talent_new_item_title);
            textViewContent = (TextView) itemView.findViewById(R.id.textView_talent_new_item_content);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_talent_new_item_price);
            cuttingLine = itemView.findViewById(R.id.view_talent_new_item_cuttingLine);

            // Height is fixed once per holder from imageSize; width fills the parent.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, imageSize));

            click = new AnnunciateClick();
            itemView.setOnClickListener(click);
        }
    }

    class AnnunciateClick implements View.OnClickListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new NewAnnunciateEvent(view.getId(), position));
        }
    }
}
