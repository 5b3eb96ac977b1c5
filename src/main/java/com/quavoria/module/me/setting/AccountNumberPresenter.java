/*
 * Binds a third-party account to the signed-in user in two steps: the Umeng share SDK signs in on
 * the chosen platform, then the uid and name it returns go to the server through
 * SettingSource.bind. checkBind queries the current bind state. Server calls run on the IO
 * scheduler, report to the view on the main thread, and are kept in one CompositeSubscription that
 * unSubscribe clears. Sign-in errors and cancellation are shown as toasts and do not reach the
 * view.
 */
package com.quavoria.module.me.setting;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.setting.data.model.BindRequest;
import com.quavoria.module.me.setting.data.model.BindResponse;
import com.quavoria.module.me.setting.data.model.CheckBindRequest;
import com.quavoria.module.me.setting.data.model.CheckBindResponse;
import com.quavoria.module.me.setting.data.source.SettingSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;
import com.fenlaro.library.util.WgUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The platform's sign-in gives the openId and nickname that SettingSource.bind sends.
 */
public class AccountNumberPresenter implements AccountNumberContract.Presenter {
    @Nullable
    private SettingSource mSource;
    private AccountNumberContract.View mView;
    private CompositeSubscription mSubscriptions;

    public AccountNumberPresenter(@NonNull SettingSource source, @NonNull AccountNumberContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "settingSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void bind(Activity activity, final int type) {
        // 1 QQ, 2 WeChat, 3 Weibo
        SHARE_MEDIA platform = type == 1 ? SHARE_MEDIA.QQ : type == 3 ? SHARE_MEDIA.SINA : SHARE_MEDIA.WEIXIN;
        // getPlatformInfo runs the platform's authorization and passes the user profile to
        // onComplete as a string map.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The caller's int type goes into the request, not the SHARE_MEDIA value. "uid"
                // becomes the openId and "name" becomes the nickname.
                bind(new BindRequest(AppSettings.userId, type, data.get("uid"), data.get("name")));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Shows the SDK error message; the view is not told.
                WgUtils.showToast(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                WgUtils.showToast("授权已取消");
            }
        });
    }

    /**
     * This private overload is reached only from onComplete, after sign-in has succeeded.
     */
    private void bind(BindRequest request) {
        Subscription subscription = mSource.bind(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<BindResponse>() {
                    @Override
                    public void onResult(Response<BindResponse> response) {
                        mView.onBindResponse(response);
                    }
                });
        // Kept with the others so unSubscribe drops a bind result that arrives after the screen is
        // gone.
        mSubscriptions.add(subscription);
    }

    @Override
    public void checkBind(CheckBindRequest request) {
        Subscription subscription = mSource.checkBind(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<CheckBindResponse>() {
                    @Override
                    public void onResult(Response<CheckBindResponse> response) {
                        mView.onCheckBindResponse(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
