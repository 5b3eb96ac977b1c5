/*
 * Hosts the announcement detail screen. It reuses or creates the detail fragment, hides the status
 * bar and wires a presenter to the fragment. It then forwards activity results to the share and
 * login helpers.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.share.ShareUtils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;
import com.fenlaro.library.util.ScreenUtils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.home_personal_activity)
public class AnnunciateDetailActivity extends BaseActivity {
    private AnnunciateDetailFragment_ myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager may already hold the fragment, so it
        // is looked up first to avoid adding a second copy.
        myFragment = (AnnunciateDetailFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.frame_personal_container);
        if (myFragment == null) {
            // The announcement id comes from the launching intent's "id" extra; if that extra is
            // absent, null is passed on.
            myFragment = AnnunciateDetailFragment_.newInstance(getIntent().getStringExtra("id"));
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),
                    myFragment,
                    R.id.frame_personal_container);
        }
        ScreenUtils.noStatusBar(this);
        // A fresh presenter and HomeSource are built on every onCreate, even when the fragment was
        // reused.
        new AnnunciateDetailPresenter(new HomeSource(), myFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
