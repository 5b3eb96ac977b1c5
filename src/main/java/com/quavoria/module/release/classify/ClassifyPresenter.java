/*
 * Runs the two category requests for the view. Each source call subscribes on the IO scheduler,
 * delivers on the main thread and passes the response straight to the matching view method. The
 * constructor links itself to the view through setPresenter. Every subscription goes into one
 * composite, so unSubscribe can cancel whatever is still running.
 */
package com.quavoria.module.release.classify;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.release.classify.data.model.ClassifyRequest;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.quavoria.module.release.classify.data.source.ClassifySource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassifyPresenter implements ClassifyContract.Presenter{

    @Nullable
    private ClassifySource mSource;

    private ClassifyContract.View mView;

    /**
     * Holds every live request; in RxJava, clear cancels them but, unlike unsubscribe, leaves the
     * composite able to take new ones.
     */
    private CompositeSubscription mSubscriptions;

    public ClassifyPresenter(@NonNull ClassifySource source, @NonNull ClassifyContract.View view) {
        mSource = ObjectUtils.checkNotNull(source,"NewTalentSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view,"view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers with the view during construction, so the view's presenter is set as soon as
        // this constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels pending requests so that no result reaches a destroyed view; new requests may
        // still be started afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void getClassifyVersion() {
        // The response goes to showVersion on the main thread, where the view starts the second
        // request.
        Subscription subscription = mSource.getClassifyVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.showVersion(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getClassify(ClassifyRequest request) {
        Subscription subscription = mSource.getClassify(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<ClassifyResponse>>() {
                    @Override
                    public void onResult(Response<List<ClassifyResponse>> response) {
                        mView.showClassify(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
