/*
 * Runs the release and detail requests for the demand screen through DemandSource and passes each
 * response to the view. Requests run on the io scheduler and deliver on the main thread. Every
 * subscription is kept in one CompositeSubscription, so unSubscribe can drop any that are still in
 * flight. The constructor attaches the presenter to the view.
 */
package com.quavoria.module.release.demand;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.demand.data.model.DemandRequest;
import com.quavoria.module.release.demand.data.model.DemandResponse;
import com.quavoria.module.release.demand.data.source.DemandSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReleaseDemandPresenter implements ReleaseDemandContract.Presenter {

    @Nullable
    private DemandSource mSource;
    private ReleaseDemandContract.View mView;
    /**
     * Holds every pending request so unSubscribe can cancel them together; clear leaves it usable
     * for later requests.
     */
    private CompositeSubscription mSubscriptions;

    public ReleaseDemandPresenter(@NonNull DemandSource source, @NonNull ReleaseDemandContract.View view) {
        // Both arguments go through checkNotNull before use, and the view receives this presenter
        // only after they are stored.
        this.mSource = ObjectUtils.checkNotNull(source, "HomeSource cannot be null!");
        this.mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();

        mView.setPresenter(this);
    }

    /**
     * Does nothing; requests start only when releaseDemand or getDetail is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels pending requests so no response reaches the view after this call.
        mSubscriptions.clear();
    }

    @Override
    public void releaseDemand(DemandRequest request) {
        Subscription subscription = mSource.releaseDemand(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        // Runs on the main thread, so the view may update its widgets directly.
                        mView.releaseResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getDetail(DetailRequest request) {
        Subscription subscription = mSource.getDemandDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DemandResponse>() {
                    @Override
                    public void onResult(Response<DemandResponse> response) {
                        mView.showDetail(response);
                    }
                });
        // Tracked like the release request, so unSubscribe cancels it too.
        mSubscriptions.add(subscription);
    }
}
