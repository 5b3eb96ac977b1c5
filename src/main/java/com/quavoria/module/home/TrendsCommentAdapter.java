/*
 * Binds comment entries to RecyclerView rows. setData replaces the whole backing list and
 * refreshes every row. Each bound row shows the avatar with a type badge, the nickname, a
 * month-day time and the text. The adapter keeps its own list, so later changes to the caller's
 * list appear only after the next setData.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.CommentListResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of a trend; the avatar opens the commenter's page.
 */
public class TrendsCommentAdapter extends RecyclerView.Adapter<TrendsCommentAdapter.CommentHolder> {
    private Context mContext;
    /**
     * Owned copy of the rows. It is never null, so getItemCount is zero before the first setData.
     */
    private List<CommentListResponse> mData = new ArrayList<>();

    public TrendsCommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CommentListResponse> data) {
        // Copies instead of keeping the reference. The detail screen passes a list it keeps
        // appending to, and this keeps the rows stable until the next setData.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.home_trends_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        final CommentListResponse comment = mData.get(position);
        Utils.loadAvatar(mContext, comment.getHeadImgUrl(), holder.imageViewAvatar);
        // The badge is resolved from the commenter's details type by Utils.getResourceByType.
        holder.imageViewAvatar.setRightIcon(Utils.getResourceByType(comment.getDetailsType()));
        holder.textViewName.setText(comment.getNickname());
        // The year is dropped here; the detail header shows the full date.
        holder.textViewTime.setText(StringUtils.dateFormat("MM-dd HH:mm", comment.getCreateTime()));
        holder.textViewContent.setText(comment.getContent());
        // A new listener is set on every bind, replacing the one from the row's earlier item, so a
        // recycled row opens the right user.
        holder.imageViewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalPageActivity_.class);
                // Concatenation turns the id into a String, so an id of 42 is passed as "42".
                intent.putExtra("userId", comment.getUserId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view searches.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView imageViewAvatar;
        TextView textViewName, textViewTime, textViewContent;

        CommentHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.imageView_comment_avatar);
            textViewName = (TextView) itemView.findViewById(R.id.textView_comment_name);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_comment_time);
            textViewContent = (TextView) itemView.findViewById(R.id.textView_comment_content);
        }
    }
}
