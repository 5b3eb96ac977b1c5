// Stand-in for com.zhy.view.flowlayout.TagFlowLayout: a FlowLayout of checkable tags from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    /**
     * The max_select XML attribute is not read here, unlike the library's TagFlowLayout, so the
     * selection limit comes only from setMaxSelectCount.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /** -1 (the default) means no limit. */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        changeAdapter();
    }

    TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * This stub does not keep the selection across saved instance state, whereas the library's
     * TagFlowLayout saves it and restores it after the view is recreated.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        mSelectedView.addAll(mTagAdapter.getPreCheckedList());
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            // The container takes the tag's margins; the tag shows the container's checked state.
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            container.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            container.addView(tag, new FrameLayout.LayoutParams(-1, -1));
            container.setChecked(mSelectedView.contains(i));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTag((TagView) v, position);
                }
            });
            addView(container);
        }
    }

    private void clickTag(TagView view, int position) {
        if (view.isChecked()) {
            mSelectedView.remove(position);
            view.setChecked(false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer old = mSelectedView.iterator().next();
            ((TagView) getChildAt(old)).setChecked(false);
            mSelectedView.clear();
            mSelectedView.add(position);
            view.setChecked(true);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            mSelectedView.add(position);
            view.setChecked(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(view.getChildAt(0), position, this);
        }
    }

    /** Holds one tag; checked shows as state_checked and state_selected on the tag. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = {android.R.attr.state_checked};
        private boolean isChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (isChecked != checked) {
                isChecked = checked;
                refreshDrawableState();
            }
            setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void toggle() {
            setChecked(!isChecked);
        }
    }
}
