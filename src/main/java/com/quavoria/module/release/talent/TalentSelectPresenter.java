/*
 * Loads talent tags from ReleaseTalentSource on an IO thread and delivers the list to the view on
 * the main thread. The constructor registers itself with the view, so creating the presenter is
 * what connects the two. Each request's Subscription is kept in a CompositeSubscription that
 * unSubscribe clears, which cancels pending loads. subscribe does nothing.
 */
package com.quavoria.module.release.talent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.quavoria.module.release.talent.data.source.ReleaseTalentSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TalentSelectPresenter implements TalentSelectContract.Presenter {

    @Nullable private ReleaseTalentSource mTalentSource;

    private TalentSelectContract.View mView;

    private CompositeSubscription mSubscriptions;

    public TalentSelectPresenter(@NonNull ReleaseTalentSource talentsSource, @NonNull TalentSelectContract.View view) {
        mTalentSource = ObjectUtils.checkNotNull(talentsSource, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {}

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getTalents() {
        // Each call starts a new request, and each response that arrives replaces the list shown
        // by the view.
        Subscription subscription = mTalentSource.getTalentTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TalentTagResponse>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(Response<TalentTagResponse> response) {
                        super.onNext(response);
                        // The result list is passed as-is; grouping by parent is left to the view.
                        // onError and onCompleted only defer to ResponseObserver.
                        mView.showTalents(response.getResult().getList());
                    }
                });
        // The subscription is kept so that unSubscribe can cancel it if the screen goes away
        // before the response arrives.
        mSubscriptions.add(subscription);
    }
}
