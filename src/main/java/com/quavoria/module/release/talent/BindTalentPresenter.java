/*
 * Presenter for the talent-binding screen. getTalents subscribes to the data source on an IO
 * thread and delivers the response to the view on the main thread. Each subscription is kept in
 * one composite, so unSubscribe can cancel them all together.
 */
package com.quavoria.module.release.talent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.release.picture.data.model.TalentTagResponse;
import com.quavoria.module.release.picture.data.model.TalentTagsRequest;
import com.quavoria.module.release.picture.data.source.ReleasePictureSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindTalentPresenter implements BindTalentContract.Presenter {
    @Nullable
    private ReleasePictureSource mReleaseSource;
    private CompositeSubscription mSubscriptions;
    private BindTalentContract.View mView;

    public BindTalentPresenter(@NonNull ReleasePictureSource talentsSource, @NonNull BindTalentContract.View view) {
        mReleaseSource = ObjectUtils.checkNotNull(talentsSource, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers itself with the view, which stores the reference and calls getTalents on load
        // and on refresh.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything held but leaves the composite usable, so later getTalents
        // calls can still add subscriptions.
        mSubscriptions.clear();
    }

    @Override
    public void getTalents(TalentTagsRequest request) {
        Subscription subscription = mReleaseSource.getTalents(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TalentTagResponse>() {
                    @Override
                    public void onResult(Response<TalentTagResponse> response) {
                        // The response is passed on unchanged; the view checks isSuccess itself.
                        mView.showTalents(response);
                    }
                });
        // Each call adds another subscription, so repeated refreshes can leave several requests in
        // flight until clear runs.
        mSubscriptions.add(subscription);
    }

}
