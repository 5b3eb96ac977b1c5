/*
 * Loads announcement pages for an AnnunciateContract.View through DiscoverSource and hands each
 * result back to that view. The constructor links both sides by calling the view's setPresenter.
 * Each getAnnunciate call starts a network Observable on the IO scheduler and delivers the result
 * on the Android main thread. Every subscription is collected in one CompositeSubscription, so
 * unSubscribe stops all pending requests at once.
 */
package com.quavoria.module.discover;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AnnunciatePresenter implements AnnunciateContract.Presenter {

    @Nullable
    private DiscoverSource mDiscoverSource;
    private AnnunciateContract.View mView;

    /**
     * Holds every in-flight request. It is cleared rather than unsubscribed, so it stays usable
     * and later getAnnunciate calls still work.
     */
    private CompositeSubscription mSubscriptions;

    public AnnunciatePresenter(@NonNull DiscoverSource source,
                               @NonNull AnnunciateContract.View view) {
        mDiscoverSource = ObjectUtils.checkNotNull(source,
                "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers this presenter with the view, so a view that builds the presenter has its
        // field set by this call.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // Unsubscribes every pending request, so no result reaches the view afterwards, for
        // example after the fragment is destroyed.
        mSubscriptions.clear();
    }

    @Override
    public void getAnnunciate(AnnunciateRequest request) {
        // Switching to the main thread is needed because onResult touches views. Overlapping calls
        // each deliver a result separately, in arrival order.
        Subscription subscription = mDiscoverSource.getAnnunciates(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<AnnunciateResponse>>() {
                    @Override
                    public void onResult(Response<List<AnnunciateResponse>> listResponse) {
                        // Passes the response on unchanged. Success and failure handling are left
                        // to the view.
                        AnnunciatePresenter.this.mView.showAnnunciate(listResponse);
                    }
                });

        // Tracking the subscription lets unSubscribe stop the request.
        mSubscriptions.add(subscription);
    }
}
