package com.quavoria.module.release.picture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures of a new trend, three a row, then an add cell while fewer than max. The
 * listener gets the picture, its delete mark or the add cell, with the position as the view's tag keyed R.id.imageView_release_picture_item.
 */
public class ReleasePictureAdapter extends RecyclerView.Adapter<ReleasePictureAdapter.PictureHolder> {
    private Context mContext;
    private View.OnClickListener listener;
    private List<String> mPaths = new ArrayList<>();
    private int max;

    public ReleasePictureAdapter(Context context, int max, View.OnClickListener listener) {
        mContext = context;
        this.max = max;
        this.listener = listener;
    }

    public void setData(List<String> paths) {
        mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.release_picture_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(AppSettings.width / 3, AppSettings.width / 3));
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        boolean add = position == mPaths.size();
        // a keyed tag: Glide keeps its request in the plain tag of the view it loads into
        holder.imageView.setTag(R.id.imageView_release_picture_item, position);
        holder.imageViewDelete.setTag(R.id.imageView_release_picture_item, position);
        holder.imageViewDelete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.release_add_picture);
        } else {
            Glide.with(mContext).load(mPaths.get(position)).centerCrop().into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mPaths.size() < max ? mPaths.size() + 1 : mPaths.size();
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageViewDelete;

        PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_release_picture_item);
            imageViewDelete = itemView.findViewById(R.id.imageView_release_picture_delete);
            imageView.setOnClickListener(listener);
            imageViewDelete.setOnClickListener(listener);
        }
    }
}
