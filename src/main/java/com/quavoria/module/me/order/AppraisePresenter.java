/*
 * Runs the rating request for AppraiseContract.View. It takes an OrderSource and the view,
 * registers itself on the view, and returns each result to the view on the main thread.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.order.data.model.AppraiseRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 评价
 */

public class AppraisePresenter implements AppraiseContract.Presenter {

    @Nullable
    private OrderSource mSource;
    private CompositeSubscription mSubscriptions;
    private AppraiseContract.View mView;

    public AppraisePresenter(@NonNull OrderSource source, @NonNull AppraiseContract.View view) {
        // Both arguments pass through ObjectUtils.checkNotNull before they are stored.
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Hands this presenter to the view, which is how the view gets it, so the view must be
        // able to accept it while this constructor runs.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Unsubscribes every pending request and empties the set; the set stays usable, so later
        // calls to appraise still work.
        mSubscriptions.clear();
    }

    @Override
    public void appraise(AppraiseRequest appraiseRequest) {
        // The network call runs on the io scheduler and the reply is delivered on the Android main
        // thread, so the view may touch widgets in appraiseResult.
        Subscription subscription = mSource.appraise(appraiseRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.appraiseResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
