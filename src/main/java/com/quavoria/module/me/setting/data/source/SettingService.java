/*
 * Declares the settings HTTP calls for Retrofit: each method POSTs its request object as the body
 * to a path resolved against the base URL the service is built with, and returns an RxJava
 * Observable of the shared Response wrapper around the reply.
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
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SettingService {
    /**
     * Nothing is sent until a caller subscribes to the returned Observable.
     */
    @POST("checkBind")
    Observable<Response<CheckBindResponse>> checkBind(@Body CheckBindRequest requestBody);

    @POST("bind")
    Observable<Response<BindResponse>> bind(@Body BindRequest requestBody);

    @POST("unbind")
    Observable<Response<BindResponse>> unbind(@Body UnbindRequest requestBody);

    /**
     * code, bindPhone and changePassword wrap a plain String result rather than a model type.
     */
    @POST("code")
    Observable<Response<String>> code(@Body VerifyCodeRequest requestBody);

    @POST("bindPhone")
    Observable<Response<String>> bindPhone(@Body BindPhoneRequest requestBody);

    @POST("changePassword")
    Observable<Response<String>> changePassword(@Body ChangePasswordRequest requestBody);
}
