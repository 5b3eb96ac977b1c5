/*
 * Turns RxJava callbacks for a Response stream into toasts and a single onResult hook that
 * subclasses override. Errors raised by the stream become a made-up failed Response, after a toast
 * chosen by network state. Delivered responses that report failure get a toast built from their
 * code and message. Both paths end in onResult, so subclasses handle success and failure in one
 * place.
 */
package com.fenlaro.library.mvp;

import android.util.Log;

import com.fenlaro.library.setting.BaseAppSettings;
import com.fenlaro.library.util.WgUtils;

import java.net.SocketTimeoutException;

import rx.Observer;

public abstract class ResponseObserver<T> implements Observer<Response<T>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("Response onError", e.toString());
        e.printStackTrace();
        if (!WgUtils.isNetworkConnected()) {
            // The five-second window is shared with the timeout branch through
            // BaseAppSettings.lastNoNetworkToastTime, so either toast holds back the other for
            // five seconds; the generic branch below has no such window.
            if (System.currentTimeMillis() - BaseAppSettings.lastNoNetworkToastTime > 5*1000) {
                WgUtils.showToast("无网络!");
                BaseAppSettings.lastNoNetworkToastTime = System.currentTimeMillis();
            }
        } else if (e instanceof SocketTimeoutException) {
            if (System.currentTimeMillis() - BaseAppSettings.lastNoNetworkToastTime > 5*1000) {
                WgUtils.showToast("请求超时，请稍后重试");
                BaseAppSettings.lastNoNetworkToastTime = System.currentTimeMillis();
            }
        } else {
            WgUtils.showToast("网络异常");
        }
        Response<T> response = new Response<>();
        response.setSuccess(false);
        response.setErrMsg("onError");
        onResult(response);
    }

    @Override
    public void onNext(Response<T> response) {
        if (!response.isSuccess()) {
            Log.w("NetWorkState", "请求失败: " + response.toString());
            String tip = "请求失败";
            if (response.getCode().equals("Exception") || response.getCode().equals("WeiguanException")) {
                tip = response.getErrMsg().getGlobal();
            }
            if (tip.equals("Internal Server Error")) {
                tip = "请求异常";
            }
            // Checked last, so this code overrides any tip chosen above.
            if (response.getCode().equals("WeiguanValidationException")) {
                tip = "参数校验失败, 请重新录入";
            }
            WgUtils.showToast(tip);
        } else {
            Log.i("NetWorkState", "请求成功");
        }
        onResult(response);
    }
    /**
     * Does nothing by default; subclasses override it to receive every result, failed ones
     * included.
     */
    public void onResult(Response<T> response) {};
}
