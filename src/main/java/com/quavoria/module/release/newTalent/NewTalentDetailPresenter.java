/*
 * Runs four network requests for a talent detail screen (detail, works, follow and delete) and
 * delivers each result to the matching view callback. The detail request goes through
 * NewTalentSource, and the other three go through HomeSource. Each request subscribes on the IO
 * scheduler and observes on the main thread, so the callbacks may touch views. Every subscription
 * is added to one CompositeSubscription, which unSubscribe clears so that pending results stop
 * reaching the view.
 */
package com.quavoria.module.release.newTalent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.quavoria.module.release.newTalent.data.source.NewTalentSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewTalentDetailPresenter implements NewTalentDetailContract.Presenter {
    @NonNull
    private HomeSource mHomeSource;
    @Nullable
    private NewTalentSource mSource;
    @NonNull
    private NewTalentDetailContract.View mView;
    private CompositeSubscription mSubscriptions;

    public NewTalentDetailPresenter(@NonNull NewTalentSource source, @NonNull HomeSource homeSource,
                                    @NonNull NewTalentDetailContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "noticeSource cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "noticeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

        mSubscriptions = new CompositeSubscription();
        // The presenter registers itself with the view last, after every field is assigned, so the
        // view can start calling it straight away.
        mView.setPresenter(this);
    }

    /**
     * Nothing is loaded on subscribe, so the view has to request the detail and works itself.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // CompositeSubscription.clear unsubscribes everything it holds but leaves the composite
        // reusable, so later requests can still be added.
        mSubscriptions.clear();
    }

    @Override
    public void getDetail(final DetailRequest request) {
        // subscribeOn moves the source's work onto the IO pool, and observeOn hands onResult back
        // to the main thread.
        Subscription subscription = mSource.getDetail(request)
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

    @Override
    public void getWorks(final WorksRequest request) {
        // Same threading as getDetail, but the response is a list of works and goes to showWorks.
        Subscription subscription = mHomeSource.getWorks(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<WorksResponse>>() {
                    @Override
                    public void onResult(Response<List<WorksResponse>> response) {
                        mView.showWorks(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void follow(final FollowRequest request) {
        // The response body here is a String, which is passed unchanged to followed.
        Subscription subscription = mHomeSource.follow(request)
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
    public void delete(final DeleteRequest request) {
        // The deletion goes through HomeSource.deleteTalent, and its String response reaches
        // deleteResult.
        Subscription subscription = mHomeSource.deleteTalent(request)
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
