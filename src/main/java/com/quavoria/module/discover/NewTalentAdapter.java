/*
 * Binds TalentResponse items to cards with a cover sized as a 16:9 band of the screen width, a
 * title, an owner line, a price line and a spacer below each card. Each holder owns one reused
 * TalentClick listener whose position is updated on every bind. A tap therefore posts a
 * NewTalentEvent with the position last bound to that card. The constructor decides from the
 * viewed user's id whether the last card gets extra bottom space. setData replaces the list with a
 * copy and redraws everything.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.NewTalentEvent;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Talent cards: cover, title, owner and price. A tap posts a NewTalentEvent with the position.
 */
public class NewTalentAdapter extends RecyclerView.Adapter<NewTalentAdapter.TalentHolder> {

    private Context mContext;
    private List<TalentResponse> mData = new ArrayList<>();
    private boolean showBlank;
    private int imageSize;

    /**
     * A null or empty userId, or the logged-in user's own id, counts as the user's own page, so
     * the last card gets no extra blank.
     */
    public NewTalentAdapter(Context context, String userId) {
        mContext = context;
        // Integer math: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px (607.5 truncated).
        // TalentHolder uses this as the cover height at full width.
        imageSize = ScreenUtils.getWidth(mContext) * 9 / 16;
        // Another user's page has a bar at its bottom, so the last card gets a 60 dp blank.
        showBlank = !TextUtils.isEmpty(userId) && !userId.equals(AppSettings.userId);
    }

    public void setData(List<TalentResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(LayoutInflater.from(mContext).inflate(R.layout.discover_talent_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TalentHolder holder, int position) {
        // This is set before anything else because holders are reused; otherwise the listener
        // would keep the position of an item bound earlier.
        holder.click.setPosition(position);
        TalentResponse talent = mData.get(position);
        holder.textViewTitle.setText(talent.getName());
        // Owner line: detailsType 3 or no authentication name shows only the nickname. Type 2
        // shows only the authentication name. Any other type shows both, e.g. "A/B".
        if (talent.getDetailsType() != 3 && !TextUtils.isEmpty(talent.getAuthenticationName())) {
            holder.textViewContent.setText(talent.getDetailsType() == 2 ? talent.getAuthenticationName()
                    : talent.getAuthenticationName() + "/" + talent.getNickname());
        } else {
            holder.textViewContent.setText(talent.getNickname());
        }
        // Unit 9 is a unit the owner named; without one the price is still to be agreed.
        if (talent.getUnit() == 9) {
            // For example, price 200 with the owner's unit "hour" shows "200/hour".
            holder.textViewPrice.setText(TextUtils.isEmpty(talent.getUserUnit()) ? "价格待定"
                    : talent.getPrice() + "/" + talent.getUserUnit());
        } else {
            // Other units are turned into a suffix by StringUtils.transformUnit and appended
            // straight after the price.
            holder.textViewPrice.setText(talent.getPrice() + StringUtils.transformUnit(talent.getUnit()));
        }
        Utils.loadImage(mContext, talent.getWorksCover(), holder.imageView, 4);
        // Cards before the last get a 10 dp spacer. The last gets 60 dp on another user's page and
        // 0 otherwise. With 5 items, positions 0 to 3 get 10 dp and position 4 gets 60 or 0.
        int blank = position < mData.size() - 1 ? 10 : (showBlank ? 60 : 0);
        // New LayoutParams are set on every bind because a reused holder may still carry the last
        // card's spacer height.
        holder.cuttingLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(mContext, blank)));
        // A 0 dp spacer is hidden as well, so it takes no space at all.
        holder.cuttingLine.setVisibility(blank == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TalentHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewTitle, textViewContent, textViewPrice;
        private View cuttingLine;
        private TalentClick click;

        TalentHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_talent_new_item);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_talent_new_item_title);
            textViewContent = (TextView) itemView.findViewById(R.id.textView_talent_new_item_content);
            textViewPrice = (TextView) itemView.findViewById(R.id.textView_talent_new_item_price);
            cuttingLine = itemView.findViewById(R.id.view_talent_new_item_cuttingLine);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            click = new TalentClick();
            itemView.setOnClickListener(click);
        }
    }

    class TalentClick implements View.OnClickListener {
        /**
         * Holds the index from the last bind; it is not updated if items move without being bound
         * again.
         */
        int position;

        void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new NewTalentEvent(position));
        }
    }
}
