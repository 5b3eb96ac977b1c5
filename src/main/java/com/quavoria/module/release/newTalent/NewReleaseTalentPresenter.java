/*
 * Presenter for publishing a talent. Each request runs through NewTalentSource on the io
 * scheduler, and its Response reaches the matching view callback on the main thread. Every
 * subscription is kept in one CompositeSubscription so unSubscribe can cancel pending work. The
 * constructor registers the presenter with its view, so the view has its presenter before it can
 * start any request.
 */
package com.quavoria.module.release.newTalent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.quavoria.module.release.newTalent.data.source.NewTalentSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewReleaseTalentPresenter implements NewReleaseTalentContract.Presenter {
    @Nullable
    private NewTalentSource mSource;
    private NewReleaseTalentContract.View mView;
    private CompositeSubscription mSubscriptions;

    public NewReleaseTalentPresenter(@NonNull NewTalentSource source, @NonNull NewReleaseTalentContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "noticeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Nothing is loaded on subscribe; requests start only when the view calls releaseTalent or
     * getDetail.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() cancels the held subscriptions but leaves the composite usable, so requests
        // started afterwards are still tracked and cancellable.
        mSubscriptions.clear();
    }

    @Override
    public void releaseTalent(NewTalentRequest request) {
        // Network work runs on the io scheduler and the result is observed on the main thread, so
        // the view callback runs on the UI thread.
        final Subscription subscription = mSource.releaseTalent(request)
                .subscribeOn(Schedulers.io())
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
        final Subscription subscription = mSource.getDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NewTalentResponse>() {
                    @Override
                    public void onResult(Response<NewTalentResponse> response) {
                        mView.showDetail(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
