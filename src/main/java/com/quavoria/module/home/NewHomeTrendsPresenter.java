/*
 * Fetches trend pages for the fragment view, from HomeSource for the home feed or from LabelSource
 * for a label, and hands every reply to the same showHomeTrends callback. Each source call runs on
 * the io scheduler and its result is delivered on the Android main thread. All subscriptions are
 * kept in one CompositeSubscription, so unSubscribe cancels every pending request together.
 * Constructing the presenter registers it with the view, so no separate wiring call is needed.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.source.LabelSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewHomeTrendsPresenter implements NewHomeTrendsContract.Presenter {

    @Nullable
    private HomeSource mSource;
    private LabelSource mLabelSource;
    private NewHomeTrendsContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * All three arguments are checked for null. setPresenter is called last, after the fields are
     * set, so the view can use the presenter straight away.
     */
    public NewHomeTrendsPresenter(@NonNull HomeSource homeSource,
                                  @NonNull LabelSource labelSource,
                                  @NonNull NewHomeTrendsContract.View view) {
        mSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mLabelSource = ObjectUtils.checkNotNull(labelSource, "labelSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, so later get
        // calls still work.
        mSubscriptions.clear();
    }

    @Override
    public void getHomeTrends(HomeTrendsRequest request) {
        Subscription subscription = mSource.getTrends(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<List<TrendsResponse>>() {
            @Override
            public void onResult(Response<List<TrendsResponse>> data) {
                mView.showHomeTrends(data);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getLabelTrends(LabelTrendsRequest request) {
        // Label replies reuse showHomeTrends, so the view handles both kinds of list with one
        // paging path.
        Subscription subscription = mLabelSource.getLabelTrends(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<List<TrendsResponse>>() {
            @Override
            public void onResult(Response<List<TrendsResponse>> data) {
                mView.showHomeTrends(data);
            }
        });
        mSubscriptions.add(subscription);
    }
}
