/*
 * Fetches label channels from DiscoverSource or featured subjects from HomeSource. It subscribes
 * on an IO thread and hands each Response to the view on the main thread. Every request's
 * Subscription goes into one CompositeSubscription, and unSubscribe clears it so pending answers
 * are dropped. clear, unlike unsubscribe, still accepts new subscriptions, so the presenter stays
 * usable after that. The constructor registers the presenter with the view, so creating it is
 * enough to connect both sides.
 */
package com.quavoria.module.discover;

import android.support.annotation.NonNull;

import com.quavoria.module.discover.data.model.NewSquareRequest;
import com.quavoria.module.discover.data.model.NewSquareResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewSquarePresenter implements NewSquareContract.Presenter {
    private DiscoverSource mSource;
    private HomeSource mHomeSource;
    private NewSquareContract.View mView;
    private CompositeSubscription mSubscriptions;

    public NewSquarePresenter(@NonNull DiscoverSource source, @NonNull HomeSource homeSource,
                              @NonNull NewSquareContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "discoverSource cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registering last, after every field is set, lets the view call getSquare or getSubject
        // at once.
        mView.setPresenter(this);
    }

    /**
     * Nothing starts here; loading begins only when the view calls getSquare or getSubject.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getSquare(NewSquareRequest request) {
        mSubscriptions.add(mSource.getNewSquare(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<NewSquareResponse>>() {
                    @Override
                    public void onResult(Response<List<NewSquareResponse>> response) {
                        mView.showSquare(response);
                    }
                }));
    }

    @Override
    public void getSubject(UserIdRequest request) {
        mSubscriptions.add(mHomeSource.getSubject(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<SubjectResponse>>() {
                    @Override
                    public void onResult(Response<List<SubjectResponse>> response) {
                        mView.showSubject(response);
                    }
                }));
    }
}
