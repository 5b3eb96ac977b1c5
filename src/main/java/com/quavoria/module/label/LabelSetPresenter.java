/*
 * Fetches a label's detail from LabelSource on an IO thread and hands the Response to the view,
 * unchanged, on the main thread. Each subscription joins a CompositeSubscription, so unSubscribe
 * can stop replies still in flight.
 */
package com.quavoria.module.label;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.label.data.model.LabelDetailResponse;
import com.quavoria.module.label.data.source.LabelSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LabelSetPresenter implements LabelSetContract.Presenter {
    private LabelSource mSource;
    private LabelSetContract.View mView;
    private CompositeSubscription mSubscriptions;

    public LabelSetPresenter(@NonNull LabelSource labelSource, @NonNull LabelSetContract.View view) {
        mSource = ObjectUtils.checkNotNull(labelSource, "labelSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers itself with the view last, once every field is set.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear cancels pending requests but keeps the composite usable, so a later getLabelDetail
        // still works.
        mSubscriptions.clear();
    }

    @Override
    public void getLabelDetail(DetailRequest request) {
        Subscription subscription = mSource.getLabelDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LabelDetailResponse>() {
                    @Override
                    public void onResult(Response<LabelDetailResponse> response) {
                        mView.showLabelDetail(response);
                    }
                });
        // Without this add, unSubscribe could not cancel the request, and a late reply would still
        // reach the view.
        mSubscriptions.add(subscription);
    }
}
