/*
 * Sends the user page's requests to HomeSource and passes each answer, unchanged, to the View
 * method of the same name. One helper runs every request on the io scheduler, delivers the answer
 * on the Android main thread and stores the subscription in a CompositeSubscription. unSubscribe,
 * called from the activity's onDestroy, cancels the requests still pending. The requests are
 * independent, so the answers to getBaseInfo, getUserInfo and getCount may arrive in any order.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.FansCountResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalPagePresenter implements PersonalPageContract.Presenter {

    private HomeSource mSource;
    private PersonalPageContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Hands itself to the view through setPresenter, so the view needs no other wiring to reach
     * its presenter.
     */
    public PersonalPagePresenter(@NonNull HomeSource source, @NonNull PersonalPageContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Nothing starts on subscribe; the activity requests its data itself from initViews.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Keeping each subscription in the composite is what lets unSubscribe cancel it. Answers
     * always come back on the main thread, so the view can set widgets directly.
     */
    private <T> void request(Observable<Response<T>> observable, ResponseObserver<T> observer) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));
    }

    @Override
    public void getBaseInfo(BaseInfoRequest request) {
        request(mSource.getBaseInfo(request), new ResponseObserver<BaseInfoResponse>() {
            @Override
            public void onResult(Response<BaseInfoResponse> response) {
                mView.showBaseInfo(response);
            }
        });
    }

    @Override
    public void getUserInfo(UserInfoRequest request) {
        request(mSource.getUserInfo(request), new ResponseObserver<UserInfoResponse>() {
            @Override
            public void onResult(Response<UserInfoResponse> response) {
                mView.showUserInfo(response);
            }
        });
    }

    @Override
    public void getCount(UserInfoRequest request) {
        // getCount is sent again after each follow change, so overlapping count answers simply
        // overwrite the labels in the order they arrive.
        request(mSource.getCount(request), new ResponseObserver<FansCountResponse>() {
            @Override
            public void onResult(Response<FansCountResponse> response) {
                mView.showCount(response);
            }
        });
    }

    @Override
    public void follow(FollowRequest request) {
        request(mSource.follow(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.followed(response);
            }
        });
    }

    @Override
    public void unFollow(FollowRequest request) {
        request(mSource.unFollow(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.unFollowed(response);
            }
        });
    }
}
