/*
 * Fills the right-hand RecyclerView, where each row is a second-level category with its name and a
 * flow of third-level tags. The data and the fromHome flag arrive together in setData. Binding
 * builds each row's tag list, with a leading "全部" tag in home mode. A tag tap posts a
 * ClassifyEvent with both levels' ids and names, which NewClassifyActivity receives.
 */
package com.quavoria.module.release.classify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyEvent;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewClassifySubAdapter extends RecyclerView.Adapter<NewClassifySubAdapter.ClassifyHolder> {

    private Context mContext;
    private List<ClassifyResponse> mData = new ArrayList<>();
    /**
     * Set by each setData call and read at bind time to decide whether to add the extra tag.
     */
    private boolean fromHome;

    public NewClassifySubAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ClassifyResponse> data, boolean fromHome) {
        this.fromHome = fromHome;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item layout's params;
        // RecyclerView attaches the view itself.
        return new ClassifyHolder(LayoutInflater.from(mContext).inflate(R.layout.release_classify_sub_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassifyHolder holder, int position) {
        final ClassifyResponse subClassify = mData.get(position);
        holder.textView.setText(subClassify.getName());

        // 从首页进入时，在三级分类前加一个代表整个二级分类的"全部"标签
        final List<ClassifyResponse>thirdClassifies = new ArrayList<>();
        thirdClassifies.clear();
        if(fromHome){
            thirdClassifies.add(0, new ClassifyResponse(subClassify.getId(),"全部"));
        }
        // With the prepended tag, tag position n maps to child n - 1. The click handler reads this
        // same list, so positions stay aligned.
        thirdClassifies.addAll(subClassify.getChild());
        holder.tagLayout.setAdapter(new TagAdapter<ClassifyResponse>(thirdClassifies) {

            @Override
            public View getView(FlowLayout parent, int position, ClassifyResponse tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.release_classify_third_item, parent, false);
                tv.setText(tag.getName());
                return tv;
            }

        });

        // At most one tag in a row can be in the selected state.
        holder.tagLayout.setMaxSelectCount(1);

        holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ClassifyResponse talentTag = thirdClassifies.get(position);
                // For the "全部" tag the third id equals the second id, since that tag was built
                // from subClassify.getId().
                EventBus.getDefault().post(new ClassifyEvent(subClassify.getId(), subClassify.getName(), talentTag.getId(), talentTag.getName()));

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TagFlowLayout tagLayout;

        /**
         * Both views are looked up once per holder, so rebinding does not search the layout again.
         */
        public ClassifyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView_classify_item_sub);
            tagLayout = itemView.findViewById(R.id.tags_classify_item_sub);
        }
    }
}
