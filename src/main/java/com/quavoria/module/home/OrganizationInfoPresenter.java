/*
 * Loads organization info through HomeSource and passes each reply to the view's showInfo. The
 * request runs on the io scheduler, with the result delivered on the main thread. Its subscription
 * joins a CompositeSubscription that unSubscribe clears. Constructing the presenter attaches it to
 * the view through setPresenter.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.OrganizationInfoResponse;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrganizationInfoPresenter implements OrganizationInfoContract.Presenter {

    @Nullable
    private HomeSource mSource;
    private OrganizationInfoContract.View mView;
    private CompositeSubscription mSubscriptions;

    public OrganizationInfoPresenter(@NonNull HomeSource source, @NonNull OrganizationInfoContract.View view) {
        // Each argument is checked for null before the presenter registers itself with the view.
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels any info request still pending, so showInfo is not called after the view is
        // destroyed.
        mSubscriptions.clear();
    }

    @Override
    public void getInfo(UserInfoRequest request) {
        Subscription subscription = mSource.getOrganizationInfo(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<OrganizationInfoResponse>() {
            @Override
            public void onResult(Response<OrganizationInfoResponse> data) {
                mView.showInfo(data);
            }
        });
        mSubscriptions.add(subscription);
    }
}
