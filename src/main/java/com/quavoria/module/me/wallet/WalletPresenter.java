/*
 * Presenter for the wallet screen. getInfo runs WalletSource.getWalletInfo on an IO thread and
 * passes the response to the view on the main thread. Each request's subscription is kept in one
 * CompositeSubscription, which unSubscribe clears when the screen is destroyed. The constructor
 * registers itself with the view through setPresenter.
 */
package com.quavoria.module.me.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletPresenter implements WalletContract.Presenter {
    @Nullable
    private WalletSource mSource;
    private WalletContract.View mView;
    private CompositeSubscription mSubscriptions;

    public WalletPresenter(@NonNull WalletSource source, @NonNull WalletContract.View view) {
        // Null arguments are rejected here, so getInfo uses the fields without checks.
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
        // Unsubscribes all pending info requests, and the composite can still take new ones.
        mSubscriptions.clear();
    }

    @Override
    public void getInfo(UserIdRequest userIdRequest) {
        Subscription subscription = mSource.getWalletInfo(userIdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<WalletResponse>() {
                    @Override
                    public void onResult(Response<WalletResponse> response) {
                        // Runs on the main thread, where showInfo updates widgets.
                        mView.showInfo(response);
                    }
                });
        // Each reload adds its own subscription, and all are cancelled together by unSubscribe.
        mSubscriptions.add(subscription);
    }
}
