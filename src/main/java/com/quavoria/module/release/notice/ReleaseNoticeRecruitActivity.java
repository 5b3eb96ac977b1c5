/*
 * Host screen for editing one recruit entry of a notice. It attaches a
 * ReleaseNoticeRecruitFragment_ built from the "recruit" extra and pairs it with a
 * ReleaseNoticeRecruitPresenter. Any OK result from a child screen that carries data is treated as
 * a talent-type choice, and its extras are handed to the fragment.
 */
package com.quavoria.module.release.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.notice.data.source.ReleaseNoticeSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_notice_recruit_activity)
public class ReleaseNoticeRecruitActivity extends BaseActivity {

    private ReleaseNoticeRecruitFragment_ myFragment;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;

    @AfterViews
    void initViews() {
        this.textViewTitle.setText("招募信息");
        initToolbar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is reused; the "recruit" extra is read only when
        // none exists and is passed on even if it is null.
        myFragment = (ReleaseNoticeRecruitFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_release_notice_recruit_container);
        if (myFragment == null) {
            myFragment = ReleaseNoticeRecruitFragment_.newInstance((RecruitResponse) getIntent().getSerializableExtra("recruit"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_release_notice_recruit_container);
        }
        // The presenter instance is not kept in this activity.
        new ReleaseNoticeRecruitPresenter(new ReleaseNoticeSource(), myFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The request code is not checked, so every OK result with data goes to setTalentType.
            myFragment.setTalentType(data.getExtras());
        }
    }
}
