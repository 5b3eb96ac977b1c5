/*
 * Shows user search results as avatar-and-nickname rows in a RecyclerView and turns a tap on a row
 * into a SearchUserEvent on the default EventBus carrying that user's id. The owner replaces the
 * whole list through setData, and each holder keeps one click listener whose id is updated on
 * every bind.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.SearchUserEvent;
import com.quavoria.module.home.data.model.SearchUserResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.TalentHolder> {

    private Context mContext;

    private List<SearchUserResponse> mData;

    public SearchUserAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again; a null list would fail in addAll.
     */
    public void setData(List<SearchUserResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(LayoutInflater.from(mContext).inflate(R.layout.home_search_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TalentHolder holder, int position) {
        SearchUserResponse user = mData.get(position);
        // Holders are recycled, so the id must be rewritten on every bind or a tap would report
        // the user previously shown in this row.
        holder.click.setUserId(user.getId());
        Utils.loadAvatar(mContext, user.getHeadImgUrl(), holder.imageViewAvatar);

        holder.textViewName.setText(user.getNickname());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TalentHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewAvatar;
        private TextView textViewName;

        private UserClick click;

        TalentHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (ImageView) itemView.findViewById(R.id.imageView_search_item_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_search_item_name);

            click = new UserClick();
            itemView.setOnClickListener(click);
        }
    }

    class UserClick implements View.OnClickListener {

        int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new SearchUserEvent(userId));
        }
    }

}
