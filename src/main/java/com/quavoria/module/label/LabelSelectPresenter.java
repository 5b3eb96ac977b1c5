/*
 * Loads labels from LabelSource and hands the response to the view. The constructor checks both
 * arguments and registers itself with the view, so the view has to exist first. getLabels runs the
 * request on the io scheduler and delivers the result on the main thread, and each request is kept
 * in a CompositeSubscription that unSubscribe cancels.
 */
package com.quavoria.module.label;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.label.data.source.LabelSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 标签选择中心 <p>
 */
public class LabelSelectPresenter implements LabelSelectContract.Presenter {
    private LabelSelectContract.View mView;
    @Nullable
    private LabelSource mSource;
    private CompositeSubscription mSubscriptions;

    public LabelSelectPresenter(@NonNull LabelSource labelSource,
                                @NonNull LabelSelectContract.View view) {
        mSource = ObjectUtils.checkNotNull(labelSource, "labelSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        // clear in unSubscribe cancels the held subscriptions but leaves this container usable for
        // later getLabels calls.
        mSubscriptions = new CompositeSubscription();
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
    public void getLabels() {
        Subscription subscription = mSource.getLabels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<LabelsResponse>>() {
                    @Override
                    public void onResult(Response<List<LabelsResponse>> response) {
                        // Passes the response on unchanged; the view decides what to show.
                        mView.showLabels(response);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
