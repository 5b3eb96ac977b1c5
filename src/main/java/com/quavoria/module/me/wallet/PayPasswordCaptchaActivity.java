/*
 * First step of setting or resetting the pay password. It shows the stored mobile with its middle
 * digits masked and asks the presenter for a verification code. Once at least six characters are
 * typed, Next opens the password entry screen, passing along the code and, for a reset, the reset
 * type. The presenter is built in onCreate and hands itself back through setPresenter, and
 * code-request responses reach sendCaptchaResult on the main thread.
 */
package com.quavoria.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.data.model.VerifyCodeRequest;
import com.quavoria.module.account.data.source.LoginSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.SystemUtils;
import com.fenlaro.library.view.TimeCountButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_wallet_password_captcha_activity)
public class PayPasswordCaptchaActivity extends BaseActivity implements PayPasswordCaptchaContract.View {
    //设置
    public static final int NEW = 0;
    //重置
    public static final int RESET = 1;

    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.textView_wallet_password_mobile)
    TextView textViewMobile;
    @ViewById(R.id.editText_wallet_password_captcha)
    EditText editTextCaptcha;
    @ViewById(R.id.btn_wallet_password_captcha)
    TimeCountButton btnCaptcha;
    @ViewById(R.id.btn_wallet_password_next)
    Button buttonNext;
    //数据
    //页面类型
    @Extra("type")
    int type = NEW;
    /**
     * Set from the trimmed input only when Next is pressed, then forwarded as the "captcha" extra.
     */
    private String captcha;
    //MVP Presenter
    private PayPasswordCaptchaContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter constructor calls setPresenter on this view, so mPresenter is set here
        // before the view setup and click handlers use it.
        new PayPasswordCaptchaPresenter(new LoginSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        // A type other than NEW or RESET leaves the title text unchanged.
        switch (type) {
            case NEW:
                textViewTitle.setText("设置支付密码（1/2）");
                break;
            case RESET:
                textViewTitle.setText("重置支付密码（1/2）");
                break;
            default:
                break;
        }
        // Keeps the first three and the characters from index 7 on, so "13812345678" shows as
        // "138****5678". The mobile must have at least 7 characters, or substring throws.
        String mobileLeft = AppSettings.mobile.substring(0, 3);
        String mobileRight = AppSettings.mobile.substring(7);
        textViewMobile.setText(mobileLeft + "****" + mobileRight);
        editTextCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next stays disabled below six characters. Length is counted before trimming, so
                // spaces count toward the six.
                if (s.length() < 6) {
                    buttonNext.setEnabled(false);
                } else {
                    buttonNext.setEnabled(true);
                }
            }
        });
    }

    @Click({R.id.btn_wallet_password_captcha, R.id.btn_wallet_password_next})
    void click(View view) {
        //交互
        switch (view.getId()) {
            case R.id.btn_wallet_password_captcha:
                // The countdown starts as soon as the request is issued and does not wait for the
                // response.
                mPresenter.getCaptcha(new VerifyCodeRequest(AppSettings.mobile, SystemUtils.getDeviceId()));
                btnCaptcha.timeStart();
                break;
            case R.id.btn_wallet_password_next:
                captcha = editTextCaptcha.getText().toString().trim();
                // Targets the AndroidAnnotations-generated subclass, which is the class that
                // actually injects views and extras.
                Intent intent = new Intent(this, PayPasswordSetActivity_.class);
                // For NEW no type extra is put, so the next screen keeps its own default. RESET
                // maps to PayPasswordSetActivity.RESET.
                switch (type) {
                    case RESET:
                        intent.putExtra("type", PayPasswordSetActivity.RESET);
                        break;
                    default:
                        break;
                }
                intent.putExtra("captcha", captcha);
                startActivity(intent);
                // Closing this screen means Back from the password screen does not return to the
                // code step.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void sendCaptchaResult(Response<String> response) {
    }

    @Override
    public void setPresenter(PayPasswordCaptchaContract.Presenter presenter) {
        //初始化mPresenter
        mPresenter = presenter;
    }
}
