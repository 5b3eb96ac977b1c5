/*
 * Hosts the video release screen. It reads a label and the videos picked before launch from its
 * intent, puts a fragment showing them into the container, and wires that fragment to a picture
 * presenter and source. Videos picked later come back through onActivityResult and go to the same
 * fragment.
 */
package com.quavoria.module.release.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.release.picture.ReleasePicturePresenter;
import com.quavoria.module.release.picture.data.source.ReleasePictureSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发布作品
 */
@EActivity(R.layout.release_video_activity)
public class ReleaseVideoActivity extends BaseActivity {

    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;

    private ReleaseVideoFragment_ myFragment;

    private LabelsResponse label;


    @AfterViews
    void initViews () {
        textViewTitle.setText("编辑动态");
        initToolbar(toolbar);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent has no "label" extra; it is handed to the fragment as it
        // is.
        label = (LabelsResponse) getIntent().getSerializableExtra("label");

        myFragment = (ReleaseVideoFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_release_video_container);
        // After recreation the fragment manager still holds the earlier fragment. A new one is
        // built and added only when none is found, which avoids a duplicate.
        if (myFragment == null) {
            myFragment = ReleaseVideoFragment_.newInstance(label, BGAVideoPickerActivity.getSelectedImages(getIntent()));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_release_video_container);
        }

        // Built on every onCreate, recreation included, with the fragment as its view; the
        // activity keeps no reference to it.
        new ReleasePicturePresenter(new ReleasePictureSource(), myFragment);

    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Canceled picks and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || intentData == null) {
            return;
        }
        switch (requestCode) {
            case ReleaseVideoFragment.VIDEO:   // 从视频选择进入
                myFragment.setVideo(BGAVideoPickerActivity.getSelectedImages(intentData));
                break;
        }
    }
}
