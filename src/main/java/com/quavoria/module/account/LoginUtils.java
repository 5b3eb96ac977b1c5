/*
 * Keeps the login state in AppSettings.userId, where a non-empty id means a user is logged in.
 * checkAndLogin opens LoginDialog only when that id is empty. tokenin logs in silently with the
 * token saved in settings. loginSuccess is used by both the dialog and tokenin: it saves the
 * token, fills userId, mobile and authenticationType, then posts a LoginEvent on the default
 * EventBus.
 */
package com.quavoria.module.account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quavoria.module.account.data.model.LoginEvent;
import com.quavoria.module.account.data.model.LoginResponse;
import com.quavoria.module.account.data.model.TokeninRequest;
import com.quavoria.module.account.data.model.TokeninResponse;
import com.quavoria.module.account.data.source.LoginSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.SystemUtils;
import com.fenlaro.library.util.WgUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录状态: 登录弹窗, 用保存的token登录
 */
public class LoginUtils {

    public static boolean isLogin() {
        // Only this field decides the state; nothing in this class clears it.
        return !TextUtils.isEmpty(AppSettings.userId);
    }

    /**
     * Opens the login dialog when no user is logged in.
     */
    public static void checkAndLogin(Activity activity) {
        if (!isLogin()) {
            new LoginDialog(activity).show();
        }
    }

    /**
     * Logs in again with the stored "token"; does nothing without one.
     */
    public static void tokenin() {
        // A missing setting and an empty string both count as no token.
        String token = WgUtils.getSettingsString("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        new LoginSource().tokenin(new TokeninRequest(token, SystemUtils.getDeviceId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TokeninResponse>() {
                    @Override
                    public void onResult(Response<TokeninResponse> response) {
                        if (response.isSuccess()) {
                            // A TokeninResponse is a LoginResponse, so a token login is stored
                            // through the same path as a password login.
                            loginSuccess(response.getResult());
                        } else if (response.getErrMsg() == null || !"onError".equals(response.getErrMsg().getGlobal())) {
                            // refused by the server (not a network error): the token is no longer valid
                            WgUtils.setSettingsString("token", "");
                        }
                    }
                });
    }

    /**
     * Keeps the user and the token, and tells the screens waiting for a login.
     */
    static void loginSuccess(LoginResponse response) {
        // An empty token in the response leaves the saved one in place instead of erasing it.
        if (!TextUtils.isEmpty(response.getToken())) {
            WgUtils.setSettingsString("token", response.getToken());
        }
        // Concatenation turns the int id into text, e.g. 1024 becomes "1024". Every int value, 0
        // included, gives a non-empty string, so isLogin returns true after this line.
        AppSettings.userId = response.getUserId() + "";
        AppSettings.mobile = response.getMobile() == null ? "" : response.getMobile();
        AppSettings.authenticationType = response.getAuthenticationType();
        Log.i("LoginUtils", "login userId: " + AppSettings.userId);
        // The event is posted after all fields are set, so subscribers already read the new user
        // values.
        EventBus.getDefault().post(new LoginEvent());
    }
}
