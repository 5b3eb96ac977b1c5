package com.quavoria.module.release.video;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;

import com.quavoria.module.label.data.model.LabelsResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * The video picker of a new trend: the chosen video goes on to ReleaseVideoActivity, with the
 * label the trend is posted into (null for none).
 */
public class VideoPickerActivity extends BGAVideoPickerActivity {

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount,
                                   ArrayList<String> selectedVideos, LabelsResponse label) {
        Intent intent = BGAVideoPickerActivity.newIntent(context, imageDir, maxChooseCount, selectedVideos);
        intent.setClass(context, VideoPickerActivity.class);
        intent.putExtra("label", label);
        return intent;
    }

    @Override
    protected void returnSelectedImages(ArrayList<String> selectedImages) {
        Intent intent = new Intent(this, ReleaseVideoActivity_.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra("label", getIntent().getSerializableExtra("label"));
        startActivity(intent);
        finish();
    }
}
