/*
 * Sends a trend release request off the main thread and hands the answer back to the view on the
 * main thread. The constructor registers itself with the view, and each request's subscription is
 * kept so that unSubscribe can cancel pending work when the view goes away.
 */
package com.quavoria.module.release.picture;

import android.support.annotation.NonNull;

import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.quavoria.module.release.picture.data.source.ReleasePictureSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReleasePicturePresenter implements ReleasePictureContract.Presenter {
    private ReleasePictureSource mSource;
    private ReleasePictureContract.View mView;
    private CompositeSubscription mSubscriptions;

    public ReleasePicturePresenter(@NonNull ReleasePictureSource source, @NonNull ReleasePictureContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "releasePictureSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // The presenter links itself to the view here, so the view never has to create that link.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending request and still leaves the composite usable for later
        // uploads.
        mSubscriptions.clear();
    }

    @Override
    public void upLoad(UpLoadRequest request) {
        // The request runs on the io scheduler, and the result is delivered on the main thread
        // where the view can update.
        Subscription subscription = mSource.upLoad(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.showResult(response);
                    }
                });
        // The request is kept so that unSubscribe can cancel it.
        mSubscriptions.add(subscription);
    }
}
