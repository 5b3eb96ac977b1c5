/*
 * Binds a list of pictures to grid cells. The first cell is a full-width banner with a 16:9
 * height, and the rest are a third of that height. Each picture loads from its local path if it
 * has one, otherwise from its url. Each cell's delete button removes its picture from the list the
 * adapter holds, which is the caller's own list because setData keeps the reference.
 */
package com.quavoria.module.release.demand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;

public class ReleaseDemandPictureAdapter extends RecyclerView.Adapter<ReleaseDemandPictureAdapter.PictureHolder> {

    private ArrayList<AnnunciateDetailResponse.Picture> mPaths = new ArrayList<>();
    private Context mContext;
    private int height;

    public ReleaseDemandPictureAdapter(Context context) {
        this.mContext = context;
        // Banner height comes from the screen width at 16:9. For example, a width of 1080 gives
        // 1080*9/16 = 607 after integer division, and the other cells get 607/3 = 202.
        height = ScreenUtils.getWidth(mContext) * 9 / 16;
    }

    public void setData(ArrayList<AnnunciateDetailResponse.Picture> paths) {
        mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.release_demand_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // The holder's listener is reused across binds, so its position is refreshed each time the
        // holder shows a new item.
        holder.click.setPosition(position);
        if (position == 0) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height / 3));
        }
        AnnunciateDetailResponse.Picture path = mPaths.get(position);
        // A local path wins over a url; a picture with neither gets no image loaded.
        if (!TextUtils.isEmpty(path.getPath())) {
            Glide.with(mContext).load(path.getPath()).into(holder.imageView);
        } else if (!TextUtils.isEmpty(path.getUrl())) {
            Utils.loadImage(mContext, path.getUrl(), holder.imageView, 4);
        }
    }

    public ArrayList<AnnunciateDetailResponse.Picture> getPath() {
        return mPaths;
    }

    @Override
    public int getItemCount() {
        return mPaths.size();
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView imageViewDelete;
        private Click click;

        public PictureHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView_demand_picture_item);
            imageViewDelete = (ImageView) itemView.findViewById(R.id.imageView_demand_picture_item_delete);
            click = new Click();
            imageViewDelete.setOnClickListener(click);
        }
    }

    class Click implements View.OnClickListener {
        /**
         * Adapter position of the bound item, set in onBindViewHolder.
         */
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mPaths.remove(position);
            // A full refresh rebinds every cell, which updates each listener's position after the
            // removal shifts items.
            notifyDataSetChanged();
        }
    }
}
