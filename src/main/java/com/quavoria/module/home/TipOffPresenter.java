/*
 * Sends reports for TipOffActivity. tipOff runs the HomeSource call on the io scheduler and
 * delivers its Response to the view on the main thread. It keeps the Subscription so unSubscribe
 * can cancel it. The constructor hands itself to the view through setPresenter, so the view needs
 * no other wiring.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.TipOffRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TipOffPresenter implements TipOffContract.Presenter {

    private HomeSource mSource;
    private TipOffContract.View mView;
    /**
     * Collects in-flight requests. clear in unSubscribe cancels them and still leaves the
     * composite usable.
     */
    private CompositeSubscription mSubscriptions;

    public TipOffPresenter(@NonNull HomeSource source, @NonNull TipOffContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registration comes after all fields are set, so the view can use the presenter as soon
        // as it receives it.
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
    public void tipOff(TipOffRequest request) {
        // Each call starts a separate request with no duplicate check. The activity's loading
        // indicator is what blocks repeated submits in the UI.
        Subscription subscription = mSource.tipOff(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.tipOffResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
