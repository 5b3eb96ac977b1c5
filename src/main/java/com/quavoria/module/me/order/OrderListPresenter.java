/*
 * Runs each order request from OrderSource on the RxJava io scheduler, delivers the reply on the
 * Android main thread and hands it to the matching View callback. Every request method has the
 * same shape: build the observable, wrap the reply in a ResponseObserver whose onResult forwards
 * it, and keep the Subscription in one CompositeSubscription. The constructor registers itself
 * with the view through setPresenter, and unSubscribe cancels all pending requests.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.OrderListRequest;
import com.quavoria.module.me.order.data.model.OrderListResponse;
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

public class OrderListPresenter implements OrderListContract.Presenter {

    /**
     * Set once in the constructor after a null check.
     */
    @Nullable
    private OrderSource mSource;
    private OrderListContract.View mView;
    /**
     * Tracks every request in flight. clear() in unSubscribe unsubscribes them all but keeps the
     * composite usable, so requests made later are still tracked.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Both arguments pass through ObjectUtils.checkNotNull with the given messages. The final
     * setPresenter call gives the view its presenter, so a view that builds this in onCreate can
     * use it right away.
     */
    public OrderListPresenter(@NonNull OrderSource source, @NonNull OrderListContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Nothing to start here; the methods below make requests on demand.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getOrderList(OrderListRequest request) {

        // subscribeOn moves the source call off the main thread and observeOn brings the reply
        // back to it, so showOrderList can touch views directly.
        Subscription subscription = mSource.getOrderList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<OrderListResponse>>() {
                    @Override
                    public void onResult(Response<List<OrderListResponse>> response) {
                        mView.showOrderList(response);
                    }
                });
        // Keeping the subscription lets unSubscribe cancel it if the view goes away before the
        // reply.
        mSubscriptions.add(subscription);

    }

    @Override
    public void confirmPay(OrderOperationRequest request) {
        // Follows the same io and main-thread pattern as getOrderList; only the source call and
        // the view callback differ.
        Subscription subscription = mSource.payConfirm(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.confirmPayResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void refuseOrder(OrderOperationRequest request) {
        Subscription subscription = mSource.refuseOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.refuseOrderResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void confirmOrder(OrderOperationRequest request) {
        Subscription subscription = mSource.confirmOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.confirmOrderResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void cancelOrder(OrderOperationRequest request) {
        Subscription subscription = mSource.cancelOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.cancelOrderResult(response);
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

    @Override
    public void repealRefund(OrderOperationRequest request) {
        // repealRefund uses the source's cancelRefund call, and its reply goes to
        // repealRefundResult.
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
}
