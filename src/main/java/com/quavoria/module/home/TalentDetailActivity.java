/*
 * Shows talent details in a toolbar screen whose content is a TalentDetailFragment placed in a
 * common container and given the id extra from the launching intent. The toolbar's right icon
 * forwards to the fragment's share, and activity results are passed on to the share and login
 * helpers.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.share.ShareUtils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_toolbar_activity)
public class TalentDetailActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    ImageView imageViewRight;

    TalentDetailFragment_ myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFragment = (TalentDetailFragment_) getSupportFragmentManager().
                findFragmentById(R.id.frame_common_container);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty, avoiding a duplicate.
        if (myFragment == null) {
            myFragment = TalentDetailFragment_.newInstance(getIntent().getStringExtra("id"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_common_container);
        }
        // A new presenter is built on every onCreate and attached to the fragment, whether the
        // fragment was just added or restored.
        new TalentDetailPresenter(new HomeSource(), myFragment);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("才艺详情");
        imageViewRight.setImageResource(R.mipmap.title_more_icon);
        imageViewRight.setVisibility(View.VISIBLE);
    }

    @Click(R.id.imageView_common_toolbar_right)
    void share() {
        myFragment.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the share and login helpers, in that order, after the
        // base handling.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
