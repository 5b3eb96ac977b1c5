/*
 * Serves a talent detail screen with four operations. Each one asks HomeSource for an Observable,
 * subscribes to it, and records the Subscription in one shared CompositeSubscription. The
 * constructor registers this presenter with the view, so the view must be able to take it during
 * construction. subscribe loads nothing, so data only arrives once the view calls one of the
 * request methods. unSubscribe drops every pending request at once.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Each request runs on the io scheduler; its Response reaches the view on the main thread.
 */
public class TalentDetailPresenter implements TalentDetailContract.Presenter {
    @NonNull
    private HomeSource mSource;
    @NonNull
    private TalentDetailContract.View mView;
    /**
     * Holds every live request so unSubscribe can cancel them together.
     * CompositeSubscription.clear unsubscribes its members but keeps the composite usable, so
     * requests started after a clear are still tracked.
     */
    private CompositeSubscription mSubscriptions;

    public TalentDetailPresenter(@NonNull HomeSource source, @NonNull TalentDetailContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "source cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registration comes last, so the view receives a presenter whose fields are already set
        // and may call into it right away.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // Pending results are discarded after this, so the view gets no callback for requests
        // cancelled here.
        mSubscriptions.clear();
    }

    @Override
    public void getTalentDetail(DetailRequest request) {
        // subscribeOn moves the source work off the main thread and observeOn brings the result
        // back, so showTalentDetail may touch views directly.
        Subscription subscription = mSource.getTalentDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TalentDetailResponse>() {
                    @Override
                    public void onResult(Response<TalentDetailResponse> response) {
                        mView.showTalentDetail(response);
                    }
                });
        // A finished subscription stays in the set until the next unSubscribe clears it.
        mSubscriptions.add(subscription);
    }

    @Override
    public void getWorks(WorksRequest request) {
        Subscription subscription = mSource.getWorks(request)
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
    public void follow(FollowRequest request) {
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
    public void delete(DeleteRequest request) {
        // The contract's delete maps to HomeSource.deleteTalent. The String response is passed to
        // deleteResult unchanged.
        Subscription subscription = mSource.deleteTalent(request)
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
