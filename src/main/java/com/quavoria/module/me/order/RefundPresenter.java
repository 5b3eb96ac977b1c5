/*
 * Sends refund submissions to OrderSource on an I/O thread and delivers each response to the view
 * on the main thread. The constructor rejects null arguments, creates the subscription group and
 * registers itself with the view. As a result, the view holds a presenter once construction ends.
 * Each submission adds its subscription to one CompositeSubscription, and unSubscribe clears that
 * group, dropping callbacks that have not yet been delivered.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.RefundRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RefundPresenter implements RefundContract.Presenter {

    @Nullable
    private OrderSource mSource;

    private CompositeSubscription mSubscriptions;

    private RefundContract.View mView;

    public RefundPresenter(@NonNull OrderSource source, @NonNull RefundContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Runs last so every field is set before the view can call back into this presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything held but leaves the group usable, so later submissions can
        // still be added.
        mSubscriptions.clear();
    }

    @Override
    public void applyRefund(RefundRequest request) {
        // subscribeOn moves the source work off the main thread; observeOn brings the result back
        // to it so the view can update its widgets.
        Subscription subscription = mSource.applyForRefund(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.applyResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void reapplyRefund(RefundRequest request) {
        // Same pipeline as applyRefund, differing only in the source call and the view callback it
        // reaches.
        Subscription subscription = mSource.reapplyForRefund(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.reapplyResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
