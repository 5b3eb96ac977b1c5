/*
 * Loads talents from DiscoverSource on an IO thread and passes each Response unchanged to the view
 * on the main thread. Each request's Subscription joins one CompositeSubscription. unSubscribe
 * clears them so answers for a closed view are dropped, and later getTalents calls still work. The
 * constructor registers the presenter with the view; subscribe does nothing, so loading starts
 * only with getTalents.
 */
package com.quavoria.module.discover;

import android.support.annotation.NonNull;

import com.quavoria.module.discover.data.model.TalentRequest;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TalentPresenter implements TalentContract.Presenter {

    private DiscoverSource mDiscoverSource;
    private TalentContract.View mView;
    private CompositeSubscription mSubscriptions;

    public TalentPresenter(@NonNull DiscoverSource source, @NonNull TalentContract.View view) {
        mDiscoverSource = ObjectUtils.checkNotNull(source, "discoverSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registering after every field is set lets the view call getTalents as soon as
        // setPresenter returns.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getTalents(TalentRequest request) {
        Subscription subscription = mDiscoverSource.getTalents(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<TalentResponse>>() {
                    @Override
                    public void onResult(Response<List<TalentResponse>> response) {
                        mView.showTalents(response);
                    }
                });
        // Keeping the Subscription here is what lets unSubscribe cancel a request that is still in
        // flight.
        mSubscriptions.add(subscription);
    }
}
