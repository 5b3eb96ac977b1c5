/*
 * Shows each recruitment entry as one line of text: the category, the head count, and then either
 * a price with its unit or a price-to-be-determined marker. setData replaces the whole list and
 * redraws it. Binding an entry whose unit is 9 also posts that entry on the default EventBus.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnnunciateDetailAdapter extends RecyclerView.Adapter<AnnunciateDetailAdapter.AnnunciateViewHolder> {

    private Context mContext;
    private List<RecruitResponse> mData;

    public AnnunciateDetailAdapter(Context mContext) {
        // The adapter owns this list; setData copies elements into it, so the caller's list is
        // never kept.
        mData = new ArrayList<>();
        this.mContext = mContext;
    }

    public void setData(List<RecruitResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public AnnunciateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        return new AnnunciateViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.home_annunciate_detail_item,
                null));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(AnnunciateViewHolder holder, int position) {
        final RecruitResponse recruitment = mData.get(position);
        StringBuffer stringBuffer = new StringBuffer();
        // For example, category "A" with number 3 and unit 9 becomes "A (3人、价格待定) ".
        stringBuffer.append(recruitment.getCategoryName() + " (" + recruitment.getNumber() + "人、");
        // Unit 9 means the price is still to be determined
        if (recruitment.getUnit() == 9) {
            stringBuffer.append("价格待定) ");
            // This runs on every bind, so scrolling the entry back into view posts it again.
            EventBus.getDefault().post(recruitment);
        } else {
            stringBuffer.append(recruitment.getPrice() + StringUtils.transformUnit(recruitment.getUnit()) + ")");
        }
        ((TextView) holder.itemView).setText(stringBuffer.toString());
    }

    class AnnunciateViewHolder extends RecyclerView.ViewHolder {

        AnnunciateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
