/*
 * Shows whether the user's account is bound and starts binding when it is not. The hasBind extra
 * sets the label and arrow in @AfterViews, and a tap while unbound calls the presenter's bind with
 * this activity and 2. When a launched activity returns, onActivityResult passes the result to
 * LoginAuthUtils and then asks the server through checkBind. That response, like a successful bind
 * response, can only switch the screen to bound.
 */
package com.quavoria.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.me.setting.AccountNumberContract;
import com.quavoria.module.me.setting.AccountNumberPresenter;
import com.quavoria.module.me.setting.data.model.BindResponse;
import com.quavoria.module.me.setting.data.model.CheckBindRequest;
import com.quavoria.module.me.setting.data.model.CheckBindResponse;
import com.quavoria.module.me.setting.data.source.SettingSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_wallet_binding_activity)
public class BindingAccountActivity extends BaseActivity implements AccountNumberContract.View {

    private AccountNumberContract.Presenter mPresenter;

    /**
     * Filled by AndroidAnnotations from the launching intent; it stays false when the extra is
     * absent, and the response handlers set it true.
     */
    @Extra("hasBind") public boolean hasBind;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_wallet_binding_state)
    TextView textViewState;
    @ViewById(R.id.imageView_wallet_binding_arrow)
    ImageView imageViewArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the views are bound, so mPresenter is ready for the click handler and
        // checkBind.
        new AccountNumberPresenter(new SettingSource(), this);
    }

    @AfterViews
    void initViews(){
        initToolbar(toolbar);
        textViewTitle.setText("账号绑定");

        // The bound styling here is repeated in onCheckBindResponse and onBindResponse, so a
        // change to the label, color or arrow must be made in all three places.
        if (hasBind){
            textViewState.setText("已绑定");
            textViewState.setTextColor(ContextCompat.getColor(this, R.color.text_color_black_dark));

            imageViewArrow.setVisibility(android.view.View.GONE);
        } else {
            textViewState.setText("去绑定");
            textViewState.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey_dark));

            imageViewArrow.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Click(R.id.relativeLayout_wallet_binding)
    void click() {
        // Taps do nothing once bound; this screen never calls unbind, and onUnbindResponse is
        // empty.
        if (!hasBind) {
            mPresenter.bind(this, 2);
        }
    }

    /**
     * Sends only the current user id; the reply arrives in onCheckBindResponse.
     */
    void checkBind() {
        CheckBindRequest data = new CheckBindRequest();
        data.setUserId(AppSettings.userId);
        mPresenter.checkBind(data);
    }

    @Override
    public void onCheckBindResponse(Response<CheckBindResponse> response) {
        // Only a WeChat account the server reports bound switches to bound. Anything else leaves
        // the label as it was, so the screen never reverts to unbound here.
        if (response.isSuccess() && response.getResult().getWechat() == 1) {
            hasBind = true;
            textViewState.setText("已绑定");
            textViewState.setTextColor(ContextCompat.getColor(this, R.color.text_color_black_dark));

            imageViewArrow.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onBindResponse(Response<BindResponse> response) {
        // A failed bind leaves hasBind and the views unchanged, so the user can tap again.
        if (response.isSuccess()) {
            hasBind = true;
            textViewState.setText("已绑定");
            textViewState.setTextColor(ContextCompat.getColor(this, R.color.text_color_black_dark));

            imageViewArrow.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onUnbindResponse(Response<BindResponse> response) {
    }

    @Override
    public void setPresenter(AccountNumberContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled flow, so the label is
        // rechecked against the server after any activity returns here.
        checkBind();
    }
}
