/*
 * Fetches the label list for a user from HomeSource and hands the answer to the view. The
 * constructor registers itself through setPresenter, so creating it is enough to wire both sides.
 * Each request's subscription goes into one CompositeSubscription that unSubscribe clears.
 */
package com.quavoria.module.discover;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewDiscoverPresenter implements NewDiscoverContract.Presenter {
    @Nullable
    private HomeSource mHomeSource;
    private CompositeSubscription mSubscriptions;
    private NewDiscoverContract.View mView;

    public NewDiscoverPresenter(@NonNull HomeSource homeSource, @NonNull NewDiscoverContract
            .View view) {
        this.mHomeSource = ObjectUtils.checkNotNull(homeSource, "talentsSource cannot be null!");
        this.mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear cancels pending requests but leaves the composite usable for later getLabels
        // calls.
        mSubscriptions.clear();
    }

    @Override
    public void getLabels(UserIdRequest idRequest) {
        // The request runs on the io scheduler and the result arrives on the main thread, where
        // the view may touch widgets; ResponseObserver passes it to onResult.
        Subscription subscription = mHomeSource.getLabels(idRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread()).subscribe(new ResponseObserver<List<HomeLabelResponse>>() {
                    @Override
                    public void onResult(Response<List<HomeLabelResponse>> response) {
                        mView.showLabels(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
