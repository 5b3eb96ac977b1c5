/*
 * Shows the success screen after a notice is released, using the notice id passed by the edit
 * form. Both buttons close the screen, and the view button first opens the notice's detail screen
 * under that id.
 */
package com.quavoria.module.release.notice;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.fenlaro.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 需求发布成功: opens the new need or closes.
 */
@EActivity(R.layout.release_success_activity)
public class ReleaseNoticeSuccessActivity extends BaseActivity {
    /**
     * The id returned by the release request, passed on unchanged to the detail screen.
     */
    @Extra("noticeId")
    String noticeId;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_release_success_text)
    TextView textViewText;
    @ViewById(R.id.textView_release_success_view)
    TextView textViewView;

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("发布需求");
        textViewText.setText("需求发布成功");
        textViewView.setText("查看需求");
    }

    @Click({R.id.textView_release_success_view, R.id.textView_release_success_done})
    void click(View view) {
        // Only the view button opens the detail screen. Both buttons then reach finish, so this
        // screen is left off the back stack.
        if (view.getId() == R.id.textView_release_success_view) {
            Intent intent = new Intent(this, AnnunciateDetailActivity_.class);
            intent.putExtra("id", noticeId);
            startActivity(intent);
        }
        finish();
    }
}
