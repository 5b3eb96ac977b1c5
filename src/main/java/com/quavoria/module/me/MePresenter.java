/*
 * Fetches the 我的 tab's base info through HomeSource on an io thread and hands the reply to the
 * view's showBaseInfo on the main thread. Pending calls are held in one CompositeSubscription,
 * which unSubscribe clears.
 */
package com.quavoria.module.me;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.source.MeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The profile comes from HomeSource.
 */
public class MePresenter implements MeContract.Presenter {

    private HomeSource mHomeSource;
    private MeContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Registers itself with the view through setPresenter, so constructing it is enough to give
     * MeFragment its presenter. meSource must be non-null, although only homeSource is kept.
     */
    public MePresenter(@NonNull HomeSource homeSource, @NonNull MeSource meSource, @NonNull MeContract.View view) {
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        ObjectUtils.checkNotNull(meSource, "meSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // Unsubscribes pending calls while leaving the composite usable for later ones.
        mSubscriptions.clear();
    }

    @Override
    public void getBaseInfo(BaseInfoRequest request) {
        Subscription subscription = mHomeSource.getBaseInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<BaseInfoResponse>() {
                    @Override
                    public void onResult(Response<BaseInfoResponse> response) {
                        mView.showBaseInfo(response);
                    }
                });
        // Kept so that unSubscribe from the fragment's onDestroy cancels a reply that would arrive
        // after the views are gone.
        mSubscriptions.add(subscription);
    }
}
