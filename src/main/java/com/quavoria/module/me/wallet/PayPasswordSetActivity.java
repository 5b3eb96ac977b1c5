package com.quavoria.module.me.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.data.model.RegisterRequest;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.quavoria.setting.AppSettings;
import com.jungly.gridpasswordview.GridPasswordView;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.AppUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.SystemUtils;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Takes a 6-digit pay password. The type is NEW (0), RESET (1) or ALTER (2); ALTER first asks for
 * the old password, then for the new one.
 */
@EActivity(R.layout.me_wallet_password_set_activity)
public class PayPasswordSetActivity extends BaseActivity implements PayPasswordSetContract.View {
    /**
     * These must differ from PayPasswordCaptchaActivity.NEW (0), which is the default type.
     */
    public static final int RESET = 1;
    public static final int ALTER = 2;
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.textView_wallet_password_title)
    TextView tvTitle;
    @ViewById(R.id.pswView_wallet_password)
    GridPasswordView pswView;
    @ViewById(R.id.btn_wallet_password_confirm)
    Button btnConfirm;
    @Extra("captcha")
    String captcha;
    //数据
    //页面类型
    @Extra("type")
    int type = PayPasswordCaptchaActivity.NEW;
    //MVP Presenter
    private PayPasswordSetContract.Presenter mPresenter;
    /** In ALTER mode: the old password was entered, the next press submits the new one. */
    private boolean newPassword;
    /** In ALTER mode: the encrypted old password, sent with the new one for the server to check. */
    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PayPasswordSetPresenter(new WalletSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        switch (type) {
            case RESET:
                textViewTitle.setText("重置支付密码（2/2）");
                tvTitle.setText("请输入6位数字支付密码");
                btnConfirm.setText("确认");
                break;
            case ALTER:
                textViewTitle.setText("修改支付密码");
                tvTitle.setText("请输入原支付密码");
                btnConfirm.setText("下一步");
                break;
            default:
                textViewTitle.setText("设置支付密码（2/2）");
                tvTitle.setText("请输入6位数字支付密码");
                btnConfirm.setText("确认");
                break;
        }
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // a deleted digit (or the cleared field of the alter flow) turns confirm off again
                if (psw.length() < 6) {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                if (psw.length() < 6) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }
            }
        });
    }

    @Click({R.id.btn_wallet_password_confirm})
    void click(View view) {
        //交互
        switch (view.getId()) {
            case R.id.btn_wallet_password_confirm:
                // In ALTER mode the first press only moves to the new-password phase. The entered
                // old password is kept encrypted and sent with the new one, which the server sets
                // only if the old one is right. The type stays ALTER, so the success message says
                // the password was changed.
                if (ALTER == type && !newPassword) {
                    textViewTitle.setText("设置新支付密码");
                    tvTitle.setText("请输入新支付密码");
                    btnConfirm.setText("确定");
                    oldPassword = StringUtils.encrypt(pswView.getPassWord());
                    pswView.clearPassword();
                    newPassword = true;
                } else {
                    showLoading();
                    // The password is encrypted before it leaves the screen. It is stored in
                    // loginHeaderParam before the server answers.
                    String payPassword = StringUtils.encrypt(pswView.getPassWord());
                    AppSettings.loginHeaderParam = payPassword;
                    // Carries the mobile, the captcha, the encrypted password, device id and
                    // description, app version code and name, and the old password (alter only).
                    mPresenter.setPayPassword(new RegisterRequest(AppSettings.mobile, captcha, payPassword, SystemUtils.getDeviceId(),
                            SystemUtils.getDeviceDesc(), AppUtils.getVersionCode(), AppUtils.getVersionName(), oldPassword));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPasswordResult(Response<String> response) {
        // Loading always stops. On failure the screen stays open so the user can try again.
        stopLoading();
        if (response.isSuccess()) {
            switch (type) {
                case RESET:
                    WgUtils.showToast("重置支付密码成功");
                    break;
                case ALTER:
                    WgUtils.showToast("修改支付密码成功");
                    break;
                default:
                    WgUtils.showToast("设置支付密码成功");
                    break;
            }
            finish();
        }
    }

    @Override
    public void setPresenter(PayPasswordSetContract.Presenter presenter) {
        //初始化mPresenter
        mPresenter = presenter;
    }
}
