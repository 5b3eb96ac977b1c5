/*
 * Submits intervention requests for InterveneContract.View. It holds an OrderSource and the view,
 * registers itself on the view when built, and returns each Response<String> to interveneResult on
 * the main thread.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.InterveneRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 申请介入
 */

public class IntervenePresenter implements InterveneContract.Presenter {

    @Nullable
    private OrderSource mSource;
    private CompositeSubscription mSubscriptions;
    private InterveneContract.View mView;

    public IntervenePresenter(@NonNull OrderSource source, @NonNull InterveneContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Handing itself to the view here means the view holds the presenter as soon as
        // construction ends.
        mView.setPresenter(this);
    }

    /**
     * Empty; every request is started by applyIntervene.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels any request still running and empties the composite, which stays usable for
        // later calls.
        mSubscriptions.clear();
    }

    @Override
    public void applyIntervene(InterveneRequest interveneRequest) {
        // Runs the call on the io scheduler and observes it on the main thread; the subscription
        // is kept so unSubscribe can cancel it.
        Subscription subscription = mSource.applyIntervene(interveneRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.interveneResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
