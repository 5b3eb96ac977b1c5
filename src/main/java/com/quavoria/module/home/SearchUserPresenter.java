/*
 * Connects the user search view to HomeSource: each searchUser call subscribes to the source's
 * request on an IO thread, delivers the result to the view on the main thread, and keeps the
 * subscription in a composite so unSubscribe can cancel every pending call at once.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.SearchUserRequest;
import com.quavoria.module.home.data.model.SearchUserResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchUserPresenter implements SearchUserContract.Presenter {

    @Nullable
    private HomeSource mSource;

    private SearchUserContract.View mView;
    private CompositeSubscription mSubscriptions;

    public SearchUserPresenter(@NonNull HomeSource source, @NonNull SearchUserContract.View view) {
        this.mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        this.mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registering with the view here means creating the presenter is all that is needed to
        // wire the pair.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes all held subscriptions but leaves the composite usable, so searches
        // can still be started afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void searchUser(SearchUserRequest request) {
        Subscription subscription = mSource.searchUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<SearchUserResponse>>() {

                    @Override
                    public void onResult(Response<List<SearchUserResponse>> response) {
                        mView.searchUserResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
