/*
 * Presenter for AnnunciateDetailContract that forwards each request to a HomeSource and hands the
 * result to the view. Every request method follows one pattern: the source's observable is
 * subscribed on the io scheduler, observed on the Android main thread, and its Response passed to
 * one view method through a ResponseObserver's onResult. Each subscription joins a single
 * CompositeSubscription, so unSubscribe cancels all pending calls while the presenter stays
 * usable. The constructor links itself to the view through setPresenter.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.ApplyListRequest;
import com.quavoria.module.home.data.model.ApplyListResponse;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AnnunciateDetailPresenter implements AnnunciateDetailContract.Presenter {

    /**
     * Assigned once in the constructor through checkNotNull; the request methods use it without
     * their own null check.
     */
    @Nullable
    private HomeSource mSource;

    private AnnunciateDetailContract.View mView;

    /**
     * Holds every request in flight so they can be cancelled together.
     */
    private CompositeSubscription mSubscriptions;

    public AnnunciateDetailPresenter(@NonNull HomeSource source, @NonNull AnnunciateDetailContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

        mSubscriptions = new CompositeSubscription();

        // Hands this presenter to the view during construction, so the view can issue requests
        // once the constructor returns.
        mView.setPresenter(this);
    }

    /**
     * Starts nothing; each load begins only when the view calls a request method.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear cancels pending calls so no result reaches a view that is going away; unlike
        // unsubscribe it leaves the composite open for later requests.
        mSubscriptions.clear();
    }

    @Override
    public void getDetail(DetailRequest request) {
        // Source work runs on io; onResult runs on the main thread, so showDetail can update
        // widgets directly.
        Subscription subscription = mSource.getAnnunciateDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<AnnunciateDetailResponse>() {

                    @Override
                    public void onResult(Response<AnnunciateDetailResponse> response) {
                        mView.showDetail(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getAvatar(BaseInfoRequest request) {
        Subscription subscription = mSource.getBaseInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<BaseInfoResponse>() {

                    @Override
                    public void onResult(Response<BaseInfoResponse> response) {
                        mView.showAvatar(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getApplyList(ApplyListRequest request) {
        Subscription subscription = mSource.getApplyList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ApplyListResponse>() {

                    @Override
                    public void onResult(Response<ApplyListResponse> response) {
                        mView.showApplyList(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void follow(FollowRequest request) {
        // follow and delete deliver a Response<String>; the view gets the raw response and decides
        // what success means.
        Subscription subscription = mSource.follow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onResult(Response<String> response) {
                        mView.followed(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void delete(DetailRequest request) {
        Subscription subscription = mSource.deleteAnnunciation(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onResult(Response<String> response) {
                        mView.deleteResult(response);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
