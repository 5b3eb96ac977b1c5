/*
 * Sends order-creation requests through an OrderSource and hands each
 * Response<OrderCreateResponse> back to the CreateOrderContract.View. It keeps its subscriptions
 * so that unSubscribe can drop calls still in flight.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.module.me.order.data.model.OrderCreateResponse;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 创建订单
 */

public class CreateOrderPresenter implements CreateOrderContract.Presenter {

    @Nullable
    private OrderSource mSource;
    private CompositeSubscription mSubscriptions;
    private CreateOrderContract.View mView;

    public CreateOrderPresenter(@NonNull OrderSource source, @NonNull CreateOrderContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers itself on the view from the constructor, so creating the presenter is enough
        // to wire it up.
        mView.setPresenter(this);
    }

    /**
     * Nothing starts on subscribe; requests begin only when createOrder is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void createOrder(OrderCreateRequest request) {
        // Subscribed on the io scheduler and observed on the main thread; each result goes
        // unchanged to createResult.
        Subscription subscription = mSource.createOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<OrderCreateResponse>() {
                    @Override
                    public void onResult(Response<OrderCreateResponse> response) {
                        mView.createResult(response);
                    }
                });
        // Kept in the composite so unSubscribe can cancel the call before the reply arrives.
        mSubscriptions.add(subscription);
    }
}
