/*
 * Plays a work's video in a player sized to the screen width and shows its description. The
 * constructor inflates the layout and sizes the player. setData builds the video URL from the
 * configured prefix and the first list item, loads the cover into both of the player's image
 * views, and sets the text.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.CustomVideoPlayer;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.ScreenUtils;

public class TalentVideoDetailView extends RelativeLayout {

    private Context mContext;

    private CustomVideoPlayer videoPlayer;
    private TextView textView;

    public TalentVideoDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TalentVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.release_talent_works_video_item, this);
        int width = ScreenUtils.getWidth(mContext);
        videoPlayer = (CustomVideoPlayer) findViewById(R.id.videoPlayer_talent_detail);
        // The player becomes a square whose side equals the screen width.
        videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        textView = (TextView) findViewById(R.id.textView_talent_video_description);
    }

    public void setData(WorksResponse data) {
        // Only the first list element is played. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        videoPlayer.setUp(AppSettings.constants.getVideoUrlPrefix() + data.getList().get(0).getUrl(), 0, "");
        // The same cover and suffix go to both coverImageView and thumbImageView.
        Utils.loadImage(mContext, data.getCover(), videoPlayer.coverImageView, "@1080h_1080w.webp");
        Utils.loadImage(mContext, data.getCover(), videoPlayer.thumbImageView, "@1080h_1080w.webp");
        textView.setText(data.getText());
    }
}
