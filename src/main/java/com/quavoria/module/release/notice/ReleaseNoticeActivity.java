/*
 * Host screen for editing a notice. It attaches a ReleaseNoticeFragment_ for the "id" extra, wires
 * it to a ReleaseNoticePresenter, and passes results from child screens back into the fragment.
 * The request code decides whether a result is a new recruit, picked photos, or an update to an
 * existing recruit. The back key first closes an open city or time picker before normal back
 * handling runs.
 */
package com.quavoria.module.release.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.notice.data.source.ReleaseNoticeSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_notice_activity)
public class ReleaseNoticeActivity extends BaseActivity {

    private ReleaseNoticeFragment_ myFragment;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;

    @AfterViews
    void initViews() {
        this.textViewTitle.setText("编辑需求");
        initToolbar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment, so it is reused here and not
        // added twice; a new one is built from the intent "id" only when none exists.
        myFragment = (ReleaseNoticeFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_release_notice_container);
        if (myFragment == null) {
            myFragment = ReleaseNoticeFragment_.newInstance(getIntent().getStringExtra("id"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_release_notice_container);
        }
        // The presenter is not stored here. It is created again on every onCreate, even when the
        // fragment was restored.
        new ReleaseNoticePresenter(new HomeSource(), new ReleaseNoticeSource(), myFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            RecruitResponse recruit = (RecruitResponse) data.getSerializableExtra("recruit");
            if (requestCode == ReleaseNoticeFragment.RECRUIT_ADD) {
                myFragment.addData(recruit);
            } else if (requestCode == ReleaseNoticeFragment.PICTURE) {
                myFragment.addImages(BGAPhotoPickerActivity.getSelectedImages(data));
            } else {
                myFragment.refresh(recruit, requestCode);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && (myFragment.cityPicker.isShowing() || myFragment.timePicker.isShowing())) {
            // Both pickers are dismissed even if only one is showing, and the key event is
            // consumed so the activity stays open.
            myFragment.cityPicker.dismiss();
            myFragment.timePicker.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
