/*
 * Feeds bill rows to a RecyclerView and supplies sticky month headers through the
 * StickyRecyclerHeadersAdapter interface. Every date text, header id and header label comes from
 * DateUtil parsing the row's createTime string. The adapter keeps its own list, which setData
 * replaces as a whole before a full refresh.
 */
package com.quavoria.module.me.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.quavoria.setting.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> implements StickyRecyclerHeadersAdapter<BillAdapter.BillHeaderViewHolder> {

    private Context mContext;
    private List<BillResponse> mData;

    public BillAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list
     * show only after the next setData. The argument must not be the adapter's own list, because
     * that list is cleared before the copy.
     */
    public void setData(List<BillResponse> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same month get the same yyyyMM id, so a run of them sits under one header.
        return DateUtil.getMonthId(mData.get(position).getCreateTime());
    }

    @Override
    public BillHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BillHeaderViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.me_wallet_bill_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(BillHeaderViewHolder holder, int position) {
        // The label comes from the given row's createTime: month only for the current year, year
        // and month otherwise.
        holder.textView.setText(DateUtil.getMonth(mData.get(position).getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.me_wallet_bill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        BillResponse data = mData.get(position);
        Utils.loadAvatar(mContext, data.getHeadImgUrl(), holder.imageViewAvatar);

        holder.textViewMoney.setText(Utils.doubleFormat(data.getMoney()) + "元");
        holder.textViewWeek.setText(DateUtil.getDayOfWeek(mData.get(position).getCreateTime()));
        holder.textViewDate.setText(DateUtil.getDate(mData.get(position).getCreateTime()));

        // Type 3 shows a fixed withdrawal label instead of the nickname.
        if (data.getType() == 3){
            holder.textViewNickname.setText("账户提现");
        } else {
            holder.textViewNickname.setText(data.getNickname());
        }

        // Visibility is set in both branches because holders are recycled; without the else, a
        // reused holder would keep the state text of an earlier type 2 row.
        if (data.getType() == 2){
            holder.textViewState.setVisibility(View.VISIBLE);
        } else {
            holder.textViewState.setVisibility(View.GONE);
        }
    }

    class BillViewHolder extends RecyclerView.ViewHolder{
        TextView textViewWeek;
        TextView textViewDate;
        CircleImageView imageViewAvatar;
        TextView textViewMoney;
        TextView textViewNickname;
        TextView textViewState;

        public BillViewHolder(View itemView) {
            super(itemView);

            textViewWeek = (TextView) itemView.findViewById(R.id.textView_wallet_bill_week);
            textViewDate = (TextView) itemView.findViewById(R.id.textView_wallet_bill_date);
            imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.imageVIew_wallet_bill_avatar);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_wallet_bill_money);
            textViewNickname = (TextView) itemView.findViewById(R.id.textView_wallet_bill_nickname);
            textViewState = (TextView) itemView.findViewById(R.id.textView_wallet_bill_state);
        }
    }

    class BillHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public BillHeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root view must itself be a TextView, or this cast throws
            // ClassCastException.
            textView = (TextView) itemView;
        }
    }
}
