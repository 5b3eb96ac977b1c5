/*
 * Shows one row per TalentGroup: a title, a TagFlowLayout of that group's tags limited to one
 * selection, and a separator that is hidden on the last row. Selecting a tag posts that TalentTag
 * object on the default EventBus. Deselecting posts nothing.
 */
package com.quavoria.module.release.talent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.talent.data.model.TalentGroup;
import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class TalentSelectAdapter extends RecyclerView.Adapter<TalentSelectAdapter.TalentSelectHolder> {
    private Context mContext;
    private List<TalentGroup> mData = new ArrayList<>();

    public TalentSelectAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TalentGroup>  list) {
        // The adapter keeps the caller's list itself rather than a copy, so edits the caller makes
        // to that list change what is shown. A null list would make getItemCount throw.
        mData= list;
        notifyDataSetChanged();
    }

    @Override
    public TalentSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentSelectHolder(LayoutInflater.from(mContext).inflate(R.layout.release_talent_select_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(TalentSelectHolder holder, int position) {
        final TalentGroup talentGroup = mData.get(position);
        holder.textViewTitle.setText(talentGroup.getTitle());
        // A new TagAdapter and listener are built on each bind. The listener captures this row's
        // talentGroup, so a recycled holder reports tags from the group it currently shows. Note
        // that getView's position parameter shadows the row position.
        TagAdapter<TalentTagResponse.TalentTag> tagAdapter = new TagAdapter<TalentTagResponse.TalentTag>(talentGroup.getTags()) {

            @Override
            public View getView(FlowLayout parent, int position, TalentTagResponse.TalentTag tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.release_talent_item,
                        parent, false);
                tv.setText(tag.getName());
                return tv;
            }

        };
        holder.tagLayout.setAdapter(tagAdapter);
        // With at most one selection, the set holds zero or one tag index within this group's tag
        // list.
        holder.tagLayout.setMaxSelectCount(1);
        holder.tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // 取消选中时集合为空
                if (selectPosSet.isEmpty()) {
                    return;
                }
                // Copying to an array is how the single index is taken out of the Set. For
                // example, tapping the third tag gives {2}, so getTags().get(2) is posted.
                Integer[] set = new Integer[selectPosSet.size()];
                selectPosSet.toArray(set);
                TalentTagResponse.TalentTag talentTag = talentGroup.getTags().get(set[0]);
                EventBus.getDefault().post(talentTag);
            }
        });
        // The separator is set in both branches so that a recycled holder does not keep a stale
        // visibility.
        if(position == mData.size()-1){
            holder.cuttingLine.setVisibility(View.GONE);
        }else{
            holder.cuttingLine.setVisibility(View.VISIBLE);
        }
    }

    class TalentSelectHolder extends RecyclerView.ViewHolder{
        private TextView textViewTitle;
        private TagFlowLayout tagLayout;
        private View cuttingLine;

        TalentSelectHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_talent_select_title);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.tags_talent_select);
            cuttingLine = itemView.findViewById(R.id.view_talent_select_cuttingLine);
        }
    }
}
