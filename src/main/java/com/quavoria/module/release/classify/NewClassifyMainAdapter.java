/*
 * Backs the left-hand list of top-level categories and tracks which row is selected by position.
 * setData replaces the copied list, selected stores the index and redraws, and getView draws the
 * chosen row with its primary image and a visible marker, and every other row with the alternate
 * image.
 */
package com.quavoria.module.release.classify;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NewClassifyMainAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassifyResponse> mData = new ArrayList<>();
    /**
     * This is the selected position. It starts at 0, so the first row is highlighted before any
     * tap, and setData leaves it unchanged.
     */
    private int index;
    private int viewSize;

    public NewClassifyMainAdapter(Context context) {
        this.mContext = context;
        viewSize = ScreenUtils.getWidth(mContext) * 4 / 15;
    }

    public void setData(List<ClassifyResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void selected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public ClassifyResponse getSelected(int index) {
        // Positions at or past the end return a new empty ClassifyResponse rather than throwing.
        return index < mData.size() ? mData.get(index) : new ClassifyResponse();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyResponse classify = mData.get(position);

        Log.i("MainClassifyImage",classify.getImg());
        View view  = LayoutInflater.from(mContext).inflate(R.layout.release_classify_main_new_item, null);
        LinearLayout layout = view.findViewById(R.id.layout_classify_item_main);
        TextView tv = view.findViewById(R.id.textView_classify_item_main);
        ImageView iv = view.findViewById(R.id.imageView_classify_item_main);
        View marker = view.findViewById(R.id.view_classify_item_main);

        tv.setText(classify.getName());
        // Giving the text and the row a selected state lets state-dependent drawables in the item
        // layout mark the current choice.
        tv.setSelected(index == position);
        layout.setSelected(index == position);
        if (index == position){
            // The selected row shows getImg; every other row shows getImg2.
            Utils.loadImage(mContext,classify.getImg(),iv,6);
            marker.setVisibility(View.VISIBLE);
        }else{
            Utils.loadImage(mContext,classify.getImg2(),iv,6);
            marker.setVisibility(View.GONE);
        }

        return view;
    }
}
