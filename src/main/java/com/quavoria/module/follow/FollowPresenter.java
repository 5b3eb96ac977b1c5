/*
 * Runs the follow screen's requests: trend pages come from FollowSource, praise and unpraise from
 * HomeSource. Each call goes through request, which subscribes on the io scheduler, delivers on
 * the main thread to the matching view method, and keeps the subscription so unSubscribe can drop
 * every pending one.
 */
package com.quavoria.module.follow;

import android.support.annotation.NonNull;

import com.quavoria.module.follow.data.model.FollowRequest;
import com.quavoria.module.follow.data.source.FollowSource;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Follow trends come from FollowSource; praise from HomeSource.
 */
public class FollowPresenter implements FollowContract.Presenter {
    private FollowSource mSource;
    private HomeSource mHomeSource;
    private FollowContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Null arguments fail at once; the presenter then registers itself on the view, so creating it
     * is enough to wire the two.
     */
    public FollowPresenter(@NonNull FollowSource source, @NonNull HomeSource homeSource,
                           @NonNull FollowContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "followSource cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes the held subscriptions but leaves the composite usable, so requests
        // made later still work.
        mSubscriptions.clear();
    }

    /**
     * Shared by all three calls so threading and tracking are the same for each.
     */
    private <T> void request(Observable<Response<T>> observable, ResponseObserver<T> observer) {
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        mSubscriptions.add(subscription);
    }

    @Override
    public void getTrends(FollowRequest request) {
        // The response goes to showTrends as it is; the view checks isSuccess itself.
        request(mSource.getFollowTrends(request), new ResponseObserver<List<TrendsResponse>>() {
            @Override
            public void onResult(Response<List<TrendsResponse>> response) {
                mView.showTrends(response);
            }
        });
    }

    @Override
    public void praise(PraiseRequest request) {
        // Praise and unpraise use HomeSource rather than FollowSource.
        request(mHomeSource.praise(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.praised(response);
            }
        });
    }

    @Override
    public void unPraise(PraiseRequest request) {
        request(mHomeSource.unPraise(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.unPraised(response);
            }
        });
    }
}
