/*
 * Runs the two network calls of the info editor: getInfo through HomeSource and editInfo through
 * MeSource. Each call is subscribed on the io scheduler, and its result goes to the view's
 * showInfo or editResult on the main thread. Every subscription joins one CompositeSubscription,
 * which unSubscribe clears when the view is destroyed.
 */
package com.quavoria.module.me;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.model.PersonalBaseInfoRequest;
import com.quavoria.module.me.data.source.MeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the user's info through HomeSource and saves it through MeSource.
 */
public class EditInfoPresenter implements EditInfoContract.Presenter {

    private MeSource mMeSource;
    private HomeSource mHomeSource;
    private EditInfoContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Building the presenter is what wires it up: it registers itself with the view through
     * setPresenter. The view must therefore not use mPresenter before this constructor runs.
     */
    public EditInfoPresenter(@NonNull MeSource meSource, @NonNull HomeSource homeSource, @NonNull EditInfoContract.View view) {
        mMeSource = ObjectUtils.checkNotNull(meSource, "meSource cannot be null!");
        mHomeSource = ObjectUtils.checkNotNull(homeSource, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending call but keeps the composite usable, so later calls
        // still work.
        mSubscriptions.clear();
    }

    @Override
    public void editInfo(PersonalBaseInfoRequest request) {
        // The request runs on an io thread, and the reply is handed to the view on the main
        // thread.
        Subscription subscription = mMeSource.editInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.editResult(response);
                    }
                });
        // Added so that unSubscribe can cancel it.
        mSubscriptions.add(subscription);
    }

    @Override
    public void getInfo(UserInfoRequest request) {
        Subscription subscription = mHomeSource.getUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UserInfoResponse>() {
                    @Override
                    public void onResult(Response<UserInfoResponse> response) {
                        mView.showInfo(response);
                    }
                });
        // Added for the same reason, so a late reply does not reach a destroyed view.
        mSubscriptions.add(subscription);
    }
}
