/*
 * Runs the personal trends screen's data requests against a HomeSource and returns each Response
 * to the view. Each method subscribes to a HomeSource observable on the io scheduler and delivers
 * on the Android main thread. A ResponseObserver then forwards the result to the matching view
 * callback. Every Subscription goes into one CompositeSubscription, so unSubscribe can cancel all
 * pending requests together.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PersonalTrendsRequest;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TalentOfTrendsResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalTrendsPresenter implements PersonalTrendsContract.Presenter {
    @Nullable
    private HomeSource mSource;
    private PersonalTrendsContract.View mView;
    /**
     * Holds the Subscription of every request until unSubscribe clears it.
     */
    private CompositeSubscription mSubscriptions;

    public PersonalTrendsPresenter(@NonNull HomeSource source, @NonNull PersonalTrendsContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "talentsSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers this presenter with the view, so callers only construct it and keep no
        // reference.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every held request and leaves the composite usable, so requests made
        // later are still tracked.
        mSubscriptions.clear();
    }

    @Override
    public void getTrends(PersonalTrendsRequest request) {
        // The network work runs on the io scheduler and the result is observed on the main thread
        // because showTrends touches views.
        Subscription subscription = mSource.getTrends(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<TrendsResponse>>() {
                    @Override
                    public void onResult(Response<List<TrendsResponse>> response) {
                        mView.showTrends(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void praise(PraiseRequest request) {
        // The result goes to praised, which also clears the view's praise-in-progress flag.
        Subscription subscription = mSource.praise(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.praised(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unPraise(PraiseRequest request) {
        // The result goes to unPraised, which also clears the view's praise-in-progress flag.
        Subscription subscription = mSource.unPraise(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.unPraised(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getTalentOfTrends(DetailRequest request) {
        // The source method is getTalentsOfTrends; its result is passed to showTalentsOfTrends.
        Subscription subscription = mSource.getTalentsOfTrends(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<TalentOfTrendsResponse>() {
                    @Override
                    public void onResult(Response<TalentOfTrendsResponse> response) {
                        mView.showTalentsOfTrends(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
