/*
 * Runs the requests for the published-notice list and for stopping or restarting recruitment,
 * forwarding each response to the view. Every call subscribes on the io scheduler, observes on the
 * main thread, and passes the response to the matching view method; all subscriptions are held in
 * one CompositeSubscription so unSubscribe can drop pending work at once. The presenter attaches
 * itself to the view in its constructor, so creating it is the only wiring needed.
 */
package com.quavoria.module.me;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.me.data.model.StopRecruitRequest;
import com.quavoria.module.me.data.source.MeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * ClassName:AnnunciateReleasePresenter
 */
public class AnnunciateReleasePresenter implements AnnunciateReleaseContract.Presenter {

    @Nullable
    private DiscoverSource mDiscoverSource;
    private MeSource mMeSource;

    private AnnunciateReleaseContract.View mView;
    private CompositeSubscription mSubscriptions;

    public AnnunciateReleasePresenter(@NonNull DiscoverSource discoverSource, @NonNull MeSource meSource, @NonNull AnnunciateReleaseContract.View view) {
        // Arguments are checked and stored before setPresenter hands this presenter to the view,
        // so the view can call it as soon as construction returns.
        mDiscoverSource = ObjectUtils.checkNotNull(discoverSource,"discoverSource cannot be null!");
        mMeSource = ObjectUtils.checkNotNull(meSource,"meSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view,"view cannot be null!");
        mSubscriptions = new CompositeSubscription();

        mView.setPresenter(this);
    }
    /**
     * Nothing is loaded here; the view starts its own first request.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes every held subscription while leaving the composite usable for
        // later requests, so results arriving after the view is destroyed are not delivered.
        mSubscriptions.clear();
    }

    @Override
    public void getAnnunciate(AnnunciateRequest request) {
        Subscription subscription = mDiscoverSource.getAnnunciates(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<AnnunciateResponse>>() {
                    @Override
                    public void onResult(Response<List<AnnunciateResponse>> response) {
                        mView.showAnnunciate(response);
                    }
                });
        // Kept so unSubscribe can cancel it if the view goes away before the result arrives.
        mSubscriptions.add(subscription);
    }

    @Override
    public void stopRecruit(StopRecruitRequest request) {
        Subscription subscription = mMeSource.stopRecruit(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.stopResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void reStartRecruit(StopRecruitRequest request) {
        Subscription subscription = mMeSource.reStartRecruit(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.reStartResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
