/*
 * Runs the two fan-verification requests for its view: getFollows asks the home source for the
 * follow list, and authentication sends the picked ids to the authentication source. Each request
 * runs on the io scheduler and delivers on the Android main thread through a ResponseObserver
 * whose onResult passes the response straight to the view. Every request is added to one
 * CompositeSubscription that unSubscribe clears. The constructor wires the presenter into the
 * view, so creating it is enough to connect the pair.
 */
package com.quavoria.module.me.authentication;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.authentication.data.model.FansRequest;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 粉丝认证Presenter
 */
public class AuthenticationFansPresenter implements AuthenticationFansContract.Presenter {

    @Nullable
    private HomeSource mHomeSource;
    private AuthenticationSource mAuthenticationSource;

    private AuthenticationFansContract.View mView;

    /**
     * Holds every in-flight request; clear() unsubscribes them but keeps the set usable for later
     * requests.
     */
    private CompositeSubscription mSubscriptions;

    public AuthenticationFansPresenter(@NonNull HomeSource homeSource, @NonNull AuthenticationSource authenticationSource,
                                       @NonNull AuthenticationFansContract.View view) {
        this.mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        this.mAuthenticationSource = ObjectUtils.checkNotNull(authenticationSource, "authenticationSource cannot be null!");
        this.mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

        mSubscriptions = new CompositeSubscription();

        // After this call the caller need not keep a reference, since the view holds the
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getFollows(FollowsRequest followsRequest) {
        Subscription subscription = mHomeSource.getFollowList(followsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<FollowsResponse>>() {
                    @Override
                    public void onResult(Response<List<FollowsResponse>> followsResponse) {
                        mView.showFollows(followsResponse);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void authentication(FansRequest fansRequest) {
        Subscription subscription = mAuthenticationSource.authenticationFans(fansRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.authenticationResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
