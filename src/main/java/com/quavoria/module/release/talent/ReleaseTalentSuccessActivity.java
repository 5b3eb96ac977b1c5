/*
 * Shows the screen that follows a published talent. Its "view talent" button opens the talent's
 * detail and then closes this screen. Its "done" button only closes it.
 */
package com.quavoria.module.release.talent;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.fenlaro.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 才艺发布成功: opens the new talent or closes.
 */
@EActivity(R.layout.release_success_activity)
public class ReleaseTalentSuccessActivity extends BaseActivity {
    /**
     * The id of the new talent, read from the launching intent's "talentId" extra.
     */
    @Extra("talentId")
    String talentId;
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
        textViewTitle.setText("发布才艺");
        textViewText.setText("才艺发布成功");
        textViewView.setText("查看才艺");
    }

    /**
     * Both buttons share one handler, and they differ only in whether the detail screen is opened
     * first.
     */
    @Click({R.id.textView_release_success_view, R.id.textView_release_success_done})
    void click(View view) {
        if (view.getId() == R.id.textView_release_success_view) {
            Intent intent = new Intent(this, NewTalentDetailActivity_.class);
            // The detail screen reads the id under the key "id", not "talentId".
            intent.putExtra("id", talentId);
            startActivity(intent);
        }
        // Runs for both buttons, so this screen is not left on the back stack behind the detail
        // screen.
        finish();
    }
}
