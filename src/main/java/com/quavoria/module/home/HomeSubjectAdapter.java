/*
 * Shows a list of subject items as images in a RecyclerView, each image half the screen width less
 * a margin, at a 16:9 ratio. setData replaces the backing list and redraws everything. Binding
 * pads each row, sizes its image and loads the picture through Utils.loadImage. A tap on an image
 * posts that row's SubjectResponse on the default EventBus, and subscribers to that type react to
 * it.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoria.R;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeSubjectAdapter extends RecyclerView.Adapter<HomeSubjectAdapter.SubjectHolder> {
    private List<SubjectResponse> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Image width in pixels, computed once at construction so every bind reuses it.
     */
    private int width;

    public HomeSubjectAdapter(Context context) {
        mContext = context;
        // Example: if the screen is 1080px wide and 36dp comes to 108px, width is (1080 - 108) / 2
        // = 486.
        width = (ScreenUtils.getWidth(context) - ScreenUtils.dip2px(context, 36)) / 2;
    }

    public void setData(List<SubjectResponse> data) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't show until setData is called again.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(mContext).inflate(R.layout.home_subject_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SubjectHolder holder, int position) {
        SubjectResponse subject = mData.get(position);
        holder.click.setSubject(subject);
        // Only the last item gets right padding, so each gap between items comes from the next
        // item's left padding, and the list ends with the same 12dp margin the first item starts
        // with.
        if (position == mData.size() - 1) {
            holder.itemView.setPadding(ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext, 16), ScreenUtils.dip2px
                    (mContext, 12), ScreenUtils.dip2px(mContext, 16));
        } else {
            holder.itemView.setPadding(ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext, 16), 0, ScreenUtils
                    .dip2px(mContext, 16));
        }
        // Height is 9/16 of the width with integer division: a 486px width gives 4374 / 16 =
        // 273px.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, (width * 9) / 16));
        Utils.loadImage(mContext, subject.getPicture(), holder.imageView, 4);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SubjectHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private Click click;

        public SubjectHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_subject_item);
            // One listener per holder. onBindViewHolder swaps in the current subject, so a
            // recycled holder posts the subject it now shows, not an earlier one.
            click = new Click();
            imageView.setOnClickListener(click);
        }
    }

    class Click implements View.OnClickListener {
        SubjectResponse subject;

        void setSubject(SubjectResponse subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View view) {
            // Posts the bound SubjectResponse object itself as the event.
            EventBus.getDefault().post(subject);
        }
    }
}
