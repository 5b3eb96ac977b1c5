/*
 * Loads the recommended users list from a HomeSource on the io scheduler and hands the Response to
 * the view's showRed on the main thread. It keeps the Subscription so unSubscribe can cancel the
 * request.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendRedPresenter implements RecommendRedContract.Presenter {
    @Nullable
    private HomeSource mSource;
    private RecommendRedContract.View mView;
    private CompositeSubscription mSubscriptions;

    public RecommendRedPresenter(@NonNull HomeSource source, @NonNull RecommendRedContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers itself with the view, which stores it as its presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels any pending list request; the composite stays usable for later calls.
        mSubscriptions.clear();
    }

    @Override
    public void getRed() {
        // Each call starts a new request, and its Subscription is added alongside any earlier
        // ones.
        Subscription subscription = mSource.getReds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<RedsResponse>>() {
                    @Override
                    public void onResult(Response<List<RedsResponse>> response) {
                        mView.showRed(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
