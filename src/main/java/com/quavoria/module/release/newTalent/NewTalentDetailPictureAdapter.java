/*
 * Binds a list of work pictures to a RecyclerView. The first item is sized as a full-width 16:9
 * banner, and every later item is a square one third of the screen wide. Both sizes come from the
 * screen width, read once in the constructor. Each image is loaded by Glide from a URL that
 * Utils.getImgUrl builds with a fixed size suffix.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTalentDetailPictureAdapter extends RecyclerView.Adapter<NewTalentDetailPictureAdapter.PictureHolder> {
    private Context mContext;
    private List<WorksResponse.Picture> mPaths = new ArrayList<>();
    private int width, height;

    public NewTalentDetailPictureAdapter(Context context) {
        mContext = context;
        width = ScreenUtils.getWidth(mContext);
        // This uses integer arithmetic, so a 1080-pixel width gives 1080*9/16 = 607, truncated
        // from 607.5.
        height = width * 9 / 16;
    }

    /**
     * The caller's list is stored by reference and is the same object getPath returns. It must be
     * non-null because getItemCount calls size on it.
     */
    public void setData(List<WorksResponse.Picture> paths) {
        mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.release_talent_picture_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Layout params are reset on every bind because a recycled holder can move between the
        // banner slot and a grid slot. At a width of 1080, grid items are 360 by 360.
        if (position == 0) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width / 3, width / 3));
        }
        Glide.with(mContext)
                .load(Utils.getImgUrl(mPaths.get(position).getUrl(), "@1080h_1080w.webp"))
                .into(holder.imageView);
    }

    public List<WorksResponse.Picture> getPath() {
        return mPaths;
    }

    @Override
    public int getItemCount() {
        return mPaths.size();
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_talent_picture_item);
        }
    }
}
