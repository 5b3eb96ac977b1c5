/*
 * Gives callers the settings requests without touching Retrofit: the constructor builds one
 * SettingService against the login endpoint, and each method forwards its request to the matching
 * service call and returns that Observable unchanged. No scheduler, retry or error mapping is
 * added here, so the subscriber picks threads and handles failures.
 */
package com.quavoria.module.me.setting.data.source;

import com.quavoria.module.account.data.model.VerifyCodeRequest;
import com.quavoria.module.me.setting.data.model.BindPhoneRequest;
import com.quavoria.module.me.setting.data.model.BindRequest;
import com.quavoria.module.me.setting.data.model.BindResponse;
import com.quavoria.module.me.setting.data.model.ChangePasswordRequest;
import com.quavoria.module.me.setting.data.model.CheckBindRequest;
import com.quavoria.module.me.setting.data.model.CheckBindResponse;
import com.quavoria.module.me.setting.data.model.UnbindRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

public class SettingSource {
    /**
     * Set only by the constructor; each SettingSource holds its own service.
     */
    SettingService settingService;

    public SettingSource() {
        settingService = ServiceFactory.createServiceFrom(SettingService.class, Constant.LOGIN_ENDPOINT);
    }

    public Observable<Response<CheckBindResponse>> checkBind(CheckBindRequest requestBody) {
        return settingService.checkBind(requestBody);
    }

    public Observable<Response<BindResponse>> bind(BindRequest requestBody) {
        return settingService.bind(requestBody);
    }

    public Observable<Response<BindResponse>> unbind(UnbindRequest requestBody) {
        return settingService.unbind(requestBody);
    }

    /**
     * Verification-code requests go to the same endpoint as the binding calls, though the request
     * type comes from the account module.
     */
    public Observable<Response<String>> code(VerifyCodeRequest requestBody) {
        return settingService.code(requestBody);
    }

    public Observable<Response<String>> bindPhone(BindPhoneRequest requestBody) {
        return settingService.bindPhone(requestBody);
    }

    public Observable<Response<String>> changePassword(ChangePasswordRequest requestBody) {
        return settingService.changePassword(requestBody);
    }
}
