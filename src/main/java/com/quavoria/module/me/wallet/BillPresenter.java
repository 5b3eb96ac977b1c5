/*
 * Fetches bill pages from WalletSource for the bill screen. The constructor rejects null arguments
 * and registers itself with the view, so building it is all a view needs to get its presenter.
 * Each getBill call runs on the IO scheduler, delivers to showBill on the Android main thread, and
 * adds its subscription to a CompositeSubscription.
 */
package com.quavoria.module.me.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.wallet.data.model.BillRequest;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BillPresenter implements BillContract.Presenter {
    @Nullable
    private WalletSource mSource;
    private BillContract.View mView;

    private CompositeSubscription mSubscriptions;

    public BillPresenter(@NonNull WalletSource source,
                                     @NonNull BillContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

        mSubscriptions = new CompositeSubscription();

        // Done last, once the fields are assigned, so the view never receives a half-built
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes pending requests but keeps the composite usable, so getBill still
        // works afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void getBill(BillRequest data) {
        Subscription subscription = mSource.getBill(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<BillResponse>>() {
                    @Override
                    public void onResult(Response<List<BillResponse>> response) {
                        mView.showBill(response);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
