/*
 * Sends an ArtistRequest through AuthenticationSource on an io thread and hands the reply to the
 * view's authenticationResult on the main thread. The pending call is kept in a
 * CompositeSubscription, which unSubscribe clears.
 */
package com.quavoria.module.me.authentication;

import android.support.annotation.NonNull;

import com.quavoria.module.me.authentication.data.model.ArtistRequest;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 艺人认证Presenter
 */
public class AuthenticationArtistPresenter implements AuthenticationArtistContract.Presenter {

    private AuthenticationSource mAuthenticationSource;
    private AuthenticationArtistContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Sets itself on the view through setPresenter, which is how the activity receives its
     * presenter.
     */
    public AuthenticationArtistPresenter(@NonNull AuthenticationSource authenticationSource,
                                         @NonNull AuthenticationArtistContract.View view) {
        mAuthenticationSource = ObjectUtils.checkNotNull(authenticationSource, "authenticationSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // Unsubscribes pending requests while leaving the composite usable for later calls.
        mSubscriptions.clear();
    }

    @Override
    public void authentication(ArtistRequest artistRequest) {
        Subscription subscription = mAuthenticationSource.authenticationArtist(artistRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.authenticationResult(response);
                    }
                });
        // Tracked so that the activity's onDestroy can cancel it.
        mSubscriptions.add(subscription);
    }
}
