/*
 * Presenter for the captcha step. It runs LoginSource.sendVerifyCode on an IO thread and hands the
 * response to the view on the main thread. Each request's subscription is kept in one
 * CompositeSubscription so unSubscribe can cancel whatever is still pending. The constructor links
 * itself to the view through setPresenter.
 */
package com.quavoria.module.me.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.account.data.model.VerifyCodeRequest;
import com.quavoria.module.account.data.source.LoginSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPasswordCaptchaPresenter implements PayPasswordCaptchaContract.Presenter {
    @Nullable
    private LoginSource mSource;
    private PayPasswordCaptchaContract.View mView;
    private CompositeSubscription mSubscriptions;

    public PayPasswordCaptchaPresenter(@NonNull LoginSource source, @NonNull PayPasswordCaptchaContract.View view) {
        // checkNotNull rejects a null source or view at construction, so later calls can use both
        // fields without checks.
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every held request, and the composite stays usable for later ones.
        mSubscriptions.clear();
    }

    @Override
    public void getCaptcha(VerifyCodeRequest verifyCodeRequest) {
        Subscription subscription = mSource.sendVerifyCode(verifyCodeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> result) {
                        // Runs on the main thread because of observeOn, so the view may touch
                        // widgets directly.
                        mView.sendCaptchaResult(result);
                    }
                });
        // Kept so unSubscribe can cancel this request if it is still running.
        mSubscriptions.add(subscription);
    }
}
