/*
 * Shows a list of RedsResponse items as rows of a RecyclerView, each with a nickname and a rounded
 * image loaded through Utils.loadImage. setData replaces the whole list and calls for a full
 * rebind, and onBindViewHolder then sets the padding, text and image for each position. Each view
 * holder owns one Click listener whose position is rewritten on every bind, so a tap posts a
 * HomeEvent to the default EventBus with the tapped view's id and the row index.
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
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHomeRedsAdapter extends RecyclerView.Adapter<NewHomeRedsAdapter.HomeHorizontalViewHolder> {
    private Context mContext;
    /**
     * Adapter-owned list; setData copies the items into it, so later changes to the caller's list
     * are not seen here.
     */
    private List<RedsResponse> mData = new ArrayList<>();
    /**
     * A 5dp gap converted to pixels once, using the context's display density.
     */
    private int padding;

    public NewHomeRedsAdapter(Context context) {
        mContext = context;
        padding = ScreenUtils.dip2px(context, 5f);

    }

    /**
     * Clearing before adding leaves only the new items; a null argument makes addAll throw.
     */
    public void setData(List<RedsResponse> reds) {
        mData.clear();
        mData.addAll(reds);
        notifyDataSetChanged();
    }

    @Override
    public HomeHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_reds_item, parent, false));

    }

    @Override
    public void onBindViewHolder(HomeHorizontalViewHolder holder, int position) {
        // Holders are recycled, so the shared listener must be given the current position on every
        // bind, or a tap would report the row the holder showed before.
        holder.click.setPosition(position);
        // Every row gets left padding and only the last also gets right padding: with 3 items,
        // rows 0 and 1 get (5dp,0,0,0) and row 2 gets (5dp,0,5dp,0), so the gaps between rows
        // match the gaps at both ends.
        if (position == mData.size() - 1) {
            holder.itemView.setPadding(padding, 0, padding, 0);
        } else {
            holder.itemView.setPadding(padding, 0, 0, 0);
        }
        final RedsResponse red = mData.get(position);
        holder.textViewName.setText(red.getNickname());
        Utils.loadImage(mContext, red.getPhoto(), holder.imageView, 5);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class HomeHorizontalViewHolder extends RecyclerView.ViewHolder {
        private RoundRectImageView imageView;
        private TextView textViewName;
        private Click click;

        HomeHorizontalViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.img_home_new_reds_item);
            textViewName = (TextView) itemView.findViewById(R.id.textView_home_new_reds_name);
            click = new Click();
            itemView.setOnClickListener(click);
        }
    }

    /**
     * One instance per holder, registered only on the item root, so view.getId() in onClick is
     * always the root's id.
     */
    class Click implements View.OnClickListener {
        int position;

        void setPosition(int pos) {
            position = pos;

        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new HomeEvent(view.getId(), position));
        }
    }


}
