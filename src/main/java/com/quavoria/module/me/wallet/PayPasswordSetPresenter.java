/*
 * Presenter for the password entry screen. It runs WalletSource.setPayPassword on an IO thread and
 * delivers the response to the view on the main thread. Subscriptions are gathered in one
 * CompositeSubscription so unSubscribe can cancel pending submissions. The constructor registers
 * itself with the view through setPresenter.
 */
package com.quavoria.module.me.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.account.data.model.RegisterRequest;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPasswordSetPresenter implements PayPasswordSetContract.Presenter {
    @Nullable
    private WalletSource mSource;
    private PayPasswordSetContract.View mView;
    private CompositeSubscription mSubscriptions;

    public PayPasswordSetPresenter(@NonNull WalletSource source, @NonNull PayPasswordSetContract.View view) {
        // Both arguments are checked for null here, so the methods below use the fields unguarded.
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
        // Unsubscribes all held submissions, and the composite stays usable afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void setPayPassword(RegisterRequest registerRequest) {
        Subscription subscription = mSource.setPayPassword(registerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> result) {
                        // Delivered on the main thread, where the view stops its loading indicator
                        // and reacts.
                        mView.setPasswordResult(result);
                    }
                });
        // Tracked so a submission still running can be cancelled through unSubscribe.
        mSubscriptions.add(subscription);
    }
}
