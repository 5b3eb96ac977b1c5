/*
 * Carries the fans page's requests from PersonalFansFragment to HomeSource and hands each answer
 * back to the matching View method. Every request goes through one helper, which subscribes on the
 * io scheduler, delivers on the Android main thread and keeps the subscription in a
 * CompositeSubscription. unSubscribe, called from the fragment's onDestroy, drops whatever is
 * still pending.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.FansRequest;
import com.quavoria.module.home.data.model.FansResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalFansPresenter implements PersonalFansContract.Presenter {

    private HomeSource mSource;
    private PersonalFansContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Registers itself with the view through setPresenter, so constructing the presenter is what
     * gives the fragment its mPresenter.
     */
    public PersonalFansPresenter(@NonNull HomeSource source, @NonNull PersonalFansContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable for later ones.
        mSubscriptions.clear();
    }

    /**
     * Work runs on io threads, and results come back on the main thread, where the view may touch
     * widgets.
     */
    private <T> void request(Observable<Response<T>> observable, ResponseObserver<T> observer) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));
    }

    @Override
    public void getFans(FansRequest request, boolean isSelf) {
        // The own list and another user's list come from different source calls; the request
        // object is the same for both.
        request(isSelf ? mSource.getFansList(request) : mSource.getOtherFansList(request),
                new ResponseObserver<List<FansResponse>>() {
                    @Override
                    public void onResult(Response<List<FansResponse>> response) {
                        mView.showFans(response);
                    }
                });
    }

    @Override
    public void getFollows(FollowsRequest request, boolean isSelf) {
        // Same choice as getFans, for the followed users.
        request(isSelf ? mSource.getFollowList(request) : mSource.getOtherFollowList(request),
                new ResponseObserver<List<FollowsResponse>>() {
                    @Override
                    public void onResult(Response<List<FollowsResponse>> response) {
                        mView.showFollows(response);
                    }
                });
    }

    @Override
    public void follow(FollowRequest request) {
        // follow and unFollow answer through followed and unFollowed, where the fragment clears
        // its in-flight flag.
        request(mSource.follow(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.followed(response);
            }
        });
    }

    @Override
    public void unFollow(FollowRequest request) {
        request(mSource.unFollow(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.unFollowed(response);
            }
        });
    }
}
