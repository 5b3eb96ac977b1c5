/*
 * Feeds a horizontal RecyclerView with RedsResponse items. Each row shows a name, a nickname and a
 * photo loaded through Utils.loadImage, and spacer views appear only at the two ends of the strip.
 * Taps are not handled here: each holder owns one Click listener whose position is reset on every
 * bind. A tap posts a HomeEvent with the tapped view's id and that position on the default
 * EventBus.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.HomeHorizontalViewHolder> {
    private Context mContext;
    /**
     * The adapter keeps its own list, and setData copies the given references into it, so later
     * edits to the caller's list show only after setData is called again.
     */
    private List<RedsResponse> mDatas = new ArrayList<>();

    public HomeHorizontalAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RedsResponse> reds) {
        // Clearing first means each call replaces the content rather than appending to it; an
        // empty list empties the strip.
        mDatas.clear();
        mDatas.addAll(reds);
        notifyDataSetChanged();
    }

    @Override
    public HomeHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_horizontal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHorizontalViewHolder holder, int position) {
        // Holders are recycled, so the listener's position must be refreshed on each bind, or a
        // tap would report the position the holder was first bound to.
        holder.click.setPosition(position);
        // Both branches set visibility because a recycled holder keeps its old state. With a
        // single item, both the left and the right spacer are visible.
        if(position == 0){
            holder.viewLeft.setVisibility(View.VISIBLE);
        }else{
            holder.viewLeft.setVisibility(View.GONE);
        }

        if(position == mDatas.size()-1){
            holder.viewRight.setVisibility(View.VISIBLE);
        }else {
            holder.viewRight.setVisibility(View.GONE);
        }

        RedsResponse red = mDatas.get(position);
        holder.textViewLabel.setText(red.getName());
        holder.textViewName.setText(red.getNickname());
        Utils.loadImage(mContext,red.getPhoto(),holder.imageView,5);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class HomeHorizontalViewHolder extends RecyclerView.ViewHolder{
        private RoundRectImageView imageView;
        private TextView textViewLabel;
        private TextView textViewName;
        private View viewLeft;
        private View viewRight;
        /**
         * One listener per holder is created once and reused across binds; only its position
         * changes.
         */
        private Click click;

        HomeHorizontalViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.img_home_horizontal_item);
            textViewLabel = (TextView) itemView.findViewById(R.id.textView_home_horizontal_label);
            textViewName = (TextView) itemView.findViewById(R.id.textView_home_horizontal_name);
            viewLeft = itemView.findViewById(R.id.view_home_horizontal_marginLeft);
            viewRight = itemView.findViewById(R.id.view_home_horizontal_marginRight);
            click = new Click();
            itemView.setOnClickListener(click);
        }
    }

    /**
     * 点击事件，通过 EventBus 发送
     */
    class Click implements View.OnClickListener{
        // 列表中的位置 position
        int position;

        void setPosition(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener is attached to the item's root view, so the id sent is the root view's
            // id and not that of a child.
            EventBus.getDefault().post(new HomeEvent(view.getId(),position));
        }
    }

}
