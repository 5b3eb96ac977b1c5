package com.quavoria.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The standard player with a cover picture that fills the player (centre-cropped) until the video
 * starts; the thumb below it keeps the whole picture for the paused and finished states.
 */
public class CustomVideoPlayer extends JCVideoPlayerStandard {

    public ImageView coverImageView;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup parent = (ViewGroup) thumbImageView.getParent();
        parent.addView(coverImageView, parent.indexOfChild(thumbImageView) + 1,
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (coverImageView != null) {
            coverImageView.setVisibility(currentState == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        }
    }
}
