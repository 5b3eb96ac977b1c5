/*
 * Connects the negotiation screen to an OrderSource. The detail lookup and the repeal, agree and
 * disagree actions each call the matching source method, run it on the io scheduler, deliver on
 * the main thread and pass the Response unchanged to the matching view callback. Every resulting
 * Subscription goes into one CompositeSubscription, so unSubscribe stops all pending calls at
 * once.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.NegotiateResponse;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * negotiate presenter
 */
public class NegotiatePresenter implements NegotiateContract.Presenter {
    @Nullable
    private OrderSource mSource;

    private NegotiateContract.View mView;
    /**
     * Collects every request's subscription, so a request still running when the view goes away is
     * cancelled rather than calling back into it.
     */
    private CompositeSubscription mSubscriptions;

    public NegotiatePresenter(@NonNull OrderSource source, @NonNull NegotiateContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Runs last, after all fields are set, so the view may call the presenter right away.
        mView.setPresenter(this);
    }

    /**
     * Does nothing, so no data loads on start; the view has to call getNegotiateDetail itself.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every stored request but keeps the composite usable, so later
        // requests are still tracked. unsubscribe would instead cancel anything added afterwards
        // at once.
        mSubscriptions.clear();
    }

    @Override
    public void getNegotiateDetail(OrderOperationRequest request) {
        // The result arrives on the Android main thread, so the view callback may touch widgets
        // directly.
        Subscription subscription = mSource.negotiateDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<NegotiateResponse>>() {
                    @Override
                    public void onResult(Response<List<NegotiateResponse>> response) {
                        mView.showNegotiateDetail(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void repealRefund(OrderOperationRequest request) {
        // Repealing maps to the source's cancelRefund call.
        Subscription subscription = mSource.cancelRefund(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.repealRefundResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void agreeRefund(OrderOperationRequest request) {
        Subscription subscription = mSource.agreeRefund(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.agreeRefundResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void disagreeRefund(OrderOperationRequest request) {
        Subscription subscription = mSource.disagreeRefund(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.disagreeRefundResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

}
