/*
 * Presenter that runs notice submission and detail loading on the io scheduler and hands each
 * Response to the view on the main thread. The constructor checks all three dependencies for null
 * and registers itself with the view through setPresenter, so creating it is enough to wire it up.
 * Every request's subscription goes into one CompositeSubscription, which unSubscribe clears to
 * drop pending callbacks. subscribe does nothing, so nothing loads until the view asks.
 */
package com.quavoria.module.release.notice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.notice.data.model.ReleaseNoticeRequest;
import com.quavoria.module.release.notice.data.source.ReleaseNoticeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReleaseNoticePresenter implements ReleaseNoticeContract.Presenter {

    @Nullable
    private HomeSource mHomeSource;
    private ReleaseNoticeSource mNoticeSource;
    private ReleaseNoticeContract.View mView;
    private CompositeSubscription mSubscriptions;

    public ReleaseNoticePresenter(@NonNull HomeSource homeSource, @NonNull ReleaseNoticeSource noticeSource, @NonNull ReleaseNoticeContract.View view) {
        mNoticeSource = ObjectUtils.checkNotNull(noticeSource, "noticeSource cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // This comes last so the view only receives a fully initialised presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything but leaves the composite usable, so later requests can
        // still be added.
        mSubscriptions.clear();
    }

    @Override
    public void releaseNotice(ReleaseNoticeRequest request) {
        Subscription subscription = mNoticeSource.releaseNotice(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.showResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getDetail(DetailRequest request) {
        // Details are loaded through HomeSource, while submission goes through the notice source.
        Subscription subscription = mHomeSource.getAnnunciateDetail(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<AnnunciateDetailResponse>() {
                    @Override
                    public void onResult(Response<AnnunciateDetailResponse> response) {
                        mView.showDetail(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
