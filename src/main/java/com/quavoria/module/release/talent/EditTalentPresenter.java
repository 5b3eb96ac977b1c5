/*
 * Drives the edit-talent screen by loading a talent's detail and saving it back, with each request
 * run on an IO thread and its result delivered to the view on the main thread. The constructor
 * registers the presenter with its view. Each request's subscription is kept in one shared
 * composite until unSubscribe drops them all. Nothing loads on subscribe, so the view must call
 * getDetail itself.
 */
package com.quavoria.module.release.talent;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.talent.data.model.UploadRequest;
import com.quavoria.module.release.talent.data.source.ReleaseTalentSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the talent to edit through HomeSource and saves it through ReleaseTalentSource.
 */
public class EditTalentPresenter implements EditTalentContract.Presenter {
    @NonNull
    private ReleaseTalentSource mSource;
    @NonNull
    private HomeSource mHomeSource;
    @NonNull
    private EditTalentContract.View mView;
    /**
     * Holds every in-flight request, so the view can cancel all of them at once.
     */
    private CompositeSubscription mSubscriptions;

    public EditTalentPresenter(@NonNull ReleaseTalentSource source, @NonNull HomeSource homeSource,
                               @NonNull EditTalentContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "source cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Hands the presenter to the view once all three fields are set, so the view never sees a
        // half-built presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear, rather than unsubscribe, cancels the pending requests but leaves the composite
        // usable, so later getDetail or upload calls can still add theirs.
        mSubscriptions.clear();
    }

    @Override
    public void getDetail(DetailRequest request) {
        Subscription subscription = mHomeSource.getTalentDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TalentDetailResponse>() {
                    @Override
                    public void onResult(Response<TalentDetailResponse> response) {
                        // The whole Response is passed on unchanged, so the view decides what to
                        // do with a failed result.
                        mView.showDetail(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void upload(UploadRequest request) {
        Subscription subscription = mSource.uploadTalent(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        // The view receives the raw Response and must check success itself.
                        mView.upLoadSuccess(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
