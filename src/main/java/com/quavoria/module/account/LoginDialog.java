/*
 * Shows a dialog for logging in with a mobile number and password. It checks both fields, then
 * sends a login request through LoginSource on an IO thread and handles the answer on the main
 * thread. The password is encrypted into AppSettings.loginHeaderParam before the request is built.
 * On success LoginUtils.loginSuccess stores the user and posts the login event, and the dialog
 * closes. On failure only the password field is cleared.
 */
package com.quavoria.module.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.data.model.LoginRequest;
import com.quavoria.module.account.data.model.LoginResponse;
import com.quavoria.module.account.data.source.LoginSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.AppUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.SystemUtils;
import com.fenlaro.library.util.WgUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号 + 密码登录
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * The Activity given to the constructor; it is used to inflate the dialog's layout.
     */
    private Context mContext;

    private EditText editTextMobile;
    private EditText editTextPassword;
    private TextView textViewConfirm;

    private LoginSource mSource = new LoginSource();

    public LoginDialog(Activity context) {
        super(context, R.style.LibraryDialog);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_login_dialog, null);
        editTextMobile = (EditText) view.findViewById(R.id.editText_login_mobile);
        editTextPassword = (EditText) view.findViewById(R.id.editText_login_password);
        textViewConfirm = (TextView) view.findViewById(R.id.textView_login_confirm);
        textViewConfirm.setOnClickListener(this);
        view.findViewById(R.id.textView_login_cancel).setOnClickListener(this);
        setContentView(view);
        // The dialog does not close on a touch outside it; it closes through the cancel text,
        // through Back, or after a successful login.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_login_confirm:
                login();
                break;
            case R.id.textView_login_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void login() {
        final String mobile = editTextMobile.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String password = editTextPassword.getText().toString();
        // Only the length is checked: any 11 characters left after trimming pass, digits or not,
        // while 10 or 12 characters fail.
        if (mobile.length() != 11) {
            WgUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            WgUtils.showToast("请输入密码");
            return;
        }
        // Disabling confirm stops a second request while one is pending. onResult enables it again
        // for both success and failure.
        textViewConfirm.setEnabled(false);
        // The password goes only into the X-X-A header, which ServiceFactory signs with it.
        AppSettings.loginHeaderParam = StringUtils.encrypt(password);
        mSource.login(new LoginRequest(mobile, SystemUtils.getDeviceId(), SystemUtils.getDeviceDesc(),
                AppUtils.getVersionCode(), AppUtils.getVersionName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LoginResponse>() {
                    @Override
                    public void onResult(Response<LoginResponse> response) {
                        textViewConfirm.setEnabled(true);
                        if (response.isSuccess()) {
                            // If the server returns no mobile, the number the user typed is stored
                            // instead, so AppSettings.mobile is still filled.
                            if (TextUtils.isEmpty(response.getResult().getMobile())) {
                                response.getResult().setMobile(mobile);
                            }
                            LoginUtils.loginSuccess(response.getResult());
                            WgUtils.showToast("登录成功");
                            dismiss();
                        } else {
                            // On a refused login the typed password is cleared, and the mobile
                            // number is kept for the next try.
                            editTextPassword.setText("");
                        }
                    }
                });
    }
}
