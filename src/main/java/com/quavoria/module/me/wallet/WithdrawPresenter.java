/*
 * Sends a withdrawal request through WalletSource on an IO thread and delivers the response to the
 * view on the main thread. The constructor registers the presenter with its view. Each request's
 * subscription is held in a CompositeSubscription so that unSubscribe can cancel any that are
 * still pending.
 */
package com.quavoria.module.me.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.wallet.data.model.WithdrawRequest;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawPresenter implements WithdrawContract.Presenter {

    @Nullable
    private WalletSource mSource;

    private CompositeSubscription mSubscriptions;

    private WithdrawContract.View mView;

    public WithdrawPresenter(@NonNull WalletSource source, @NonNull WithdrawContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Runs last, after every field is set, so the view gets a presenter that is ready to use.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() cancels the held subscriptions but leaves the composite open, so later withdraw
        // calls can still add to it.
        mSubscriptions.clear();
    }

    @Override
    public void withdraw(WithdrawRequest request) {
        // The network call runs on the IO scheduler, and results are observed on the main thread
        // because withdrawResult touches views.
        Subscription subscription = mSource.withdraw(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.withdrawResult(response);
                    }
                });
        // Tracked so that unSubscribe from the fragment's onDestroy cancels a request still in
        // flight.
        mSubscriptions.add(subscription);
    }
}
