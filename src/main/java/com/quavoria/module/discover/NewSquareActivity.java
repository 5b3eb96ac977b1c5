/*
 * Hosts the square list fragment under a toolbar whose title depends on the isSubject extra, and
 * forwards activity results to LoginAuthUtils.
 */
package com.quavoria.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_toolbar_activity)
public class NewSquareActivity extends BaseActivity {
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @Extra("isSubject")
    boolean isSubject = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment in the
        // container, so a new one is added only when none is found; otherwise two would be
        // stacked.
        NewSquareFragment_ myFragment = (NewSquareFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.frame_common_container);
        if (myFragment == null) {
            myFragment = NewSquareFragment_.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id
                    .frame_common_container);
        }
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        // isSubject stays false when the extra is absent, which picks the second title.
        if (isSubject){
            textViewTitle.setText("精选专题");
        }else {
            textViewTitle.setText("分类");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to LoginAuthUtils after the base handling.
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
