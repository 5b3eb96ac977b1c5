/*
 * Fetches annunciates from a DiscoverSource on the IO scheduler and delivers each response to the
 * view on the main thread. The constructor registers itself with the view, and every subscription
 * is kept in a CompositeSubscription. unSubscribe cancels all pending subscriptions, so the view
 * calls it when it is destroyed.
 */
package com.quavoria.module.me.order;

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

public class AddAnnunciatePresenter implements AddAnnunciateContract.Presenter {
    @Nullable
    private DiscoverSource mSource;

    private AddAnnunciateContract.View mView;

    private CompositeSubscription mSubscriptions;

    public AddAnnunciatePresenter(@NonNull DiscoverSource talentsSource,
                                  @NonNull AddAnnunciateContract.View view) {
        mSource = ObjectUtils.checkNotNull(talentsSource, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Binding itself here means that creating the presenter is enough; the view needs no
        // separate assignment.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything still pending but leaves the composite usable, so
        // getAnnunciate still works afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void getAnnunciate(AnnunciateRequest request) {
        Subscription subscription = mSource.getAnnunciates(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<AnnunciateResponse>>() {
                    @Override
                    public void onResult(Response<List<AnnunciateResponse>> response) {
                        // Passes the whole Response, success or not, so the view decides how to
                        // treat failures and empty pages.
                        mView.showAnnunciate(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
