/*
 * Shows followed users in a list, each with an avatar and a name, and lets the user pick up to
 * three of them by tapping the avatar. Picks are kept as user ids in string form, apart from the
 * row data, so they survive rebinds and setData calls. getSelected hands them back as one
 * comma-joined string for the submit request.
 */
package com.quavoria.module.me.authentication;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝认证关注列表Adapter
 */
public class AuthenticationFansAdapter extends RecyclerView.Adapter<AuthenticationFansAdapter.HomeHorizontalViewHolder> {

    private List<FollowsResponse> mData = new ArrayList<>();

    private Context mContext;

    /**
     * Ids of the picked users, as strings, in the order picked; the click listener never lets its
     * size go past three.
     */
    private List<String> selected = new ArrayList<>();


    public AuthenticationFansAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given list into mData instead of keeping it, then redraws every row; the picked
     * ids are left untouched.
     */
    public void setData(List<FollowsResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Joins the picked ids with commas and drops the trailing comma: for example ["12", "7"]
     * builds "12,7," and returns "12,7". With nothing picked it returns an empty string.
     */
    public String getSelected() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : selected) {
            stringBuffer.append(s + ",");
        }
        String ids;
        if (stringBuffer != null && stringBuffer.length() > 0) {
            ids = stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            ids = "";
        }
        Log.d("fansAdapter", ids);
        return ids;
    }


    @Override
    public HomeHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_authentication_fans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeHorizontalViewHolder holder, int position) {
        final FollowsResponse follow = mData.get(position);
        holder.textViewName.setText(follow.getName());

        Utils.loadAvatar(mContext, follow.getPhoto(), holder.imageView);

        // 最多选择3个
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled state of the marker view stands for "picked". An unpicked row
                // becomes picked only while fewer than three are held, a picked row is always
                // unpicked, and tapping an unpicked row while three are held does nothing. Removal
                // goes by equal string, so the id text must match the form in which it was added.
                if (!holder.checkBox.isEnabled() && selected.size() < 3) {
                    holder.checkBox.setEnabled(true);
                    selected.add(follow.getFollowUserId() + "");
                } else if (holder.checkBox.isEnabled()) {
                    holder.checkBox.setEnabled(false);
                    selected.remove(follow.getFollowUserId() + "");
                }
            }
        });
        // Recycled holders keep their old enabled state, so each bind resets it from the selected
        // list.
        holder.checkBox.setEnabled(selected.contains(follow.getFollowUserId() + ""));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 关注列表ViewHolder
     */
    class HomeHorizontalViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imageView;

        private TextView textViewName;

        private TextView checkBox;

        HomeHorizontalViewHolder(View itemView) {
            super(itemView);

            imageView = (CircleImageView) itemView.findViewById(R.id.img_authentication_fans_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_authentication_fans_name);
            checkBox = (TextView) itemView.findViewById(R.id.textView_authentication_fans);
        }
    }
}
