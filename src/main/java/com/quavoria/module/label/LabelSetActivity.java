/*
 * Shows one label's page. onCreate builds the presenter and adds the trends list fragment,
 * initViews asks for the label's detail, and showLabelDetail fills the header and stores the
 * label. Both click targets do nothing until that stored label exists. onDestroy cancels any
 * request still pending.
 */
package com.quavoria.module.label;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.home.NewHomeTrendsFragment;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.label.data.model.LabelDetailResponse;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.label.data.source.LabelSource;
import com.quavoria.module.release.picture.PicturePickerActivity;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 标签页: the label's picture, name and introduction, its trends below, and a way to post into it.
 */
@EActivity(R.layout.label_set_activity)
public class LabelSetActivity extends BaseActivity implements LabelSetContract.View {
    /**
     * Label id from the launching Intent; it must be a decimal integer string, because onCreate
     * passes it to Integer.parseInt, which throws on null or non-numeric text.
     */
    @Extra("id")
    String id;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.imageView_label_set_cover)
    ImageView imageViewCover;
    @ViewById(R.id.textView_label_set_name)
    TextView textViewName;
    @ViewById(R.id.textView_label_set_count)
    TextView textViewCount;
    @ViewById(R.id.textView_label_set_introduction)
    TextView textViewIntroduction;

    private LabelSetContract.Presenter mPresenter;
    /**
     * Null until a successful detail reply arrives; click reads it both to open the description
     * and to post into this label.
     */
    private LabelDetailResponse label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, which fills mPresenter before initViews
        // and onDestroy use it.
        new LabelSetPresenter(new LabelSource(), this);
        // After recreation the fragment manager restores the existing list, so a new fragment is
        // added only when the container is empty; otherwise a second copy would be added.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_label_set_container) == null) {
            // HOTTEST makes the list load at once; the labelId takes precedence over the type.
            Bundle bundle = new Bundle();
            bundle.putInt("Type", NewHomeTrendsFragment.HOTTEST);
            bundle.putInt("labelId", Integer.parseInt(id));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    NewHomeTrendsFragment.newInstance(bundle), R.id.frame_label_set_container);
        }
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        mPresenter.getLabelDetail(new DetailRequest(id));
    }

    @Click({R.id.textView_label_set_introduction, R.id.textView_label_set_join})
    void click(View view) {
        if (label == null) {
            return;
        }
        if (view.getId() == R.id.textView_label_set_introduction) {
            // TextUtils.isEmpty treats null and an empty string alike, so a label without a
            // description page opens no dialog.
            if (!TextUtils.isEmpty(label.getUrl())) {
                LabelDescribeDialog dialog = new LabelDescribeDialog(this);
                dialog.setContent(label.getUrl());
                dialog.show();
            }
        } else if (LoginUtils.isLogin()) {
            // The picker gets a new LabelsResponse holding only this label's id and name.
            LabelsResponse extraLabel = new LabelsResponse();
            extraLabel.setId(label.getId());
            extraLabel.setName(label.getName());
            startActivity(PicturePickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 9, true, null, 10, 10, extraLabel));
        } else {
            LoginUtils.checkAndLogin(this);
        }
    }

    @Override
    public void showLabelDetail(Response<LabelDetailResponse> response) {
        // On failure or a null result nothing changes: label stays null, so both click targets
        // keep doing nothing.
        if (response.isSuccess() && response.getResult() != null) {
            label = response.getResult();
            // Title and name both wrap the label in # signs; a label named dance shows as #dance#,
            // and a dynamicCount of 12 shows as 12条动态.
            textViewTitle.setText("#" + label.getName() + "#");
            textViewName.setText("#" + label.getName() + "#");
            textViewCount.setText(label.getDynamicCount() + "条动态");
            textViewIntroduction.setText(label.getIntroduction());
            Utils.loadImage(this, label.getPicture(), imageViewCover, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending requests so that a reply arriving after destruction is not delivered to
        // this activity's views.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(LabelSetContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
