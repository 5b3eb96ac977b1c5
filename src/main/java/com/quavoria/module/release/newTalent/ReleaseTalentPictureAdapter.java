/*
 * Lays out picked picture paths for the talent editor: the first as a wide 16:9 item, the rest as
 * square thumbnails a third of that width, each loaded with Glide. It pairs with the three-column
 * grid in TalentPictureAddView, where item 0 spans all three columns.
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
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;

public class ReleaseTalentPictureAdapter extends RecyclerView.Adapter<ReleaseTalentPictureAdapter.PictureHolder> {
    private ArrayList<String> mPaths = new ArrayList<>();
    private Context mContext;
    private int width;
    private int height;

    public ReleaseTalentPictureAdapter(Context context) {
        mContext = context;
        // Items use 30/37 of the screen width, e.g. 1080 → 875 px, giving a 492 px high first item
        // and 291 px thumbnails.
        width = ScreenUtils.getWidth(mContext) * 30 / 37;
        height = width * 9 / 16;
    }

    public void setData(ArrayList<String> paths) {
        // Keeps the caller's list itself, not a copy; getPath returns that same list.
        mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.release_talent_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Sizes are set on every bind because a recycled holder can move between position 0 and
        // the thumbnail positions.
        if (position == 0) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width / 3, width / 3));
        }
        Glide.with(mContext)
                .load(mPaths.get(position))
                .into(holder.imageView);
    }

    public ArrayList<String> getPath(){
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
