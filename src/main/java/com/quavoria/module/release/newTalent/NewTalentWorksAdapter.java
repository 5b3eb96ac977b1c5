/*
 * Renders a list of WorksResponse entries as RecyclerView rows, choosing a video row or a picture
 * row from each entry's getType(). A video row points a CustomVideoPlayer at the configured URL
 * prefix plus the first list item's URL and loads the entry cover into it. A picture row shows the
 * first picture as a 16:9 header and the rest in a TalentPictureGridAdapter grid. Taps on the
 * header or grid post a TalentPicturePreviewEvent carrying the row position and picture index,
 * which NewTalentWorksFragment turns into a preview screen.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.CustomVideoPlayer;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.release.newTalent.data.model.TalentPicturePreviewEvent;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewTalentWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes compared against WorksResponse.getType() in onCreateViewHolder.
     */
    private static final int TALENT_VIDEO = 0x1;
    private static final int TALENT_PICTURE = 0x0;
    /**
     * The adapter's own list: setData copies into it, so the caller's list is not kept.
     */
    private List<WorksResponse> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Full screen width with a 16:9 height for picture headers, e.g. 1080 → 607 px.
     */
    private int width;
    private int height;

    public NewTalentWorksAdapter(Context context) {
        mContext = context;
        width = ScreenUtils.getWidth(mContext);
        height = width * 9 / 16;
    }

    /**
     * Replaces every row and redraws the whole list, with no per-item change notices.
     */
    public void setData(List<WorksResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TALENT_VIDEO:
                holder = new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.release_talent_works_video_item, parent, false));
                break;
            case TALENT_PICTURE:
                holder = new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.release_talent_works_picture_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorksResponse works = mData.get(position);
        // Positions are written into the holder's listeners on every bind, because a recycled
        // holder may now show another row.
        if (holder instanceof PictureHolder) {
            ((PictureHolder) holder).click.setPosition(position);
            ((PictureHolder) holder).itemClick.setPosition(position);
            if (works.getList() != null && !works.getList().isEmpty()) {
                ((PictureHolder) holder).headerView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                Utils.loadImage(mContext, works.getList().get(0).getUrl(), ((PictureHolder) holder).headerView, 4);
                // Picture 0 goes to the header and pictures 1..n-1 to the grid, so grid position p
                // is list index p + 1.
                // a recycled row must not keep the pictures of the row it showed before
                ((PictureHolder) holder).adapter.setData(works.getList().size() > 1
                        ? works.getList().subList(1, works.getList().size()) : new ArrayList<WorksResponse.Picture>());
            } else {
                // Clearing the Glide request stops an earlier load from landing in this recycled
                // header later.
                Glide.clear(((PictureHolder) holder).headerView);
                ((PictureHolder) holder).headerView.setImageDrawable(null);
                ((PictureHolder) holder).adapter.setData(new ArrayList<WorksResponse.Picture>());
            }
            ((PictureHolder) holder).textView.setText(works.getText());
        } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).videoPlayer.setUp(AppSettings.constants.getVideoUrlPrefix() + works.getList().get(0).getUrl(), 0, "");
            // The same cover is loaded into both the player's cover and thumb image views.
            Utils.loadImage(mContext, works.getCover(), ((VideoHolder) holder).videoPlayer.coverImageView, "@1080h_1080w.webp");
            Utils.loadImage(mContext, works.getCover(), ((VideoHolder) holder).videoPlayer.thumbImageView, "@1080h_1080w.webp");
            ((VideoHolder) holder).textView.setText(works.getText());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private CustomVideoPlayer videoPlayer;
        private TextView textView;

        public VideoHolder(View itemView) {
            super(itemView);
            videoPlayer = (CustomVideoPlayer) itemView.findViewById(R.id.videoPlayer_talent_detail);
            // Video rows are square, screen width on each side.
            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            textView = (TextView) itemView.findViewById(R.id.textView_talent_video_description);
        }
    }

    /**
     * Each holder owns its grid adapter and listener objects, created once; binding only updates
     * their data and positions.
     */
    class PictureHolder extends RecyclerView.ViewHolder {
        private NoScrollGridView gridView;
        private TalentPictureGridAdapter adapter;
        private TextView textView;
        private ImageView headerView;
        private Click click;
        private ItemClick itemClick;

        public PictureHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_talent_picture_description);
            headerView = (ImageView) itemView.findViewById(R.id.imageView_talent_picture_header);
            click = new Click();
            headerView.setOnClickListener(click);
            gridView = (NoScrollGridView) itemView.findViewById(R.id.recyclerView_talent_detail_picture);
            adapter = new TalentPictureGridAdapter(mContext);
            gridView.setAdapter(adapter);
            itemClick = new ItemClick();
            gridView.setOnItemClickListener(itemClick);
        }

    }

    /**
     * Header tap listener; the header always shows picture 0 of its row.
     */
    class Click implements View.OnClickListener {
        int index;

        public void setPosition(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new TalentPicturePreviewEvent(index, 0));
        }
    }


    class ItemClick implements AdapterView.OnItemClickListener {
        /**
         * Row position, set on each bind, so the event names the row that was tapped.
         */
        int index;

        public void setPosition(int position) {
            this.index = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // E.g. tapping grid cell 2 in row 5 posts (5, 3).
            EventBus.getDefault().post(new TalentPicturePreviewEvent(index, position + 1));
            Log.i("ddd", "index: " + index + "| position: " + position);
        }
    }
}
