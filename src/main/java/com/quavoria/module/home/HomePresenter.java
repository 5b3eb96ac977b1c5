/*
 * Loads the home screen's sections, banner, reds, labels, trends, categories, recommended talent
 * and subjects, each with one HomeSource call whose answer goes to one view method. Requests share
 * one CompositeSubscription, so unSubscribe stops all of them at once. No call depends on another,
 * so the view may start them in any order.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.BannerResponse;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.RecommendTalentResponse;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Each get method runs its HomeSource call on the io scheduler and hands the response to the
 * matching show method of the view on the main thread.
 */
public class HomePresenter implements HomeContract.Presenter {

    private HomeSource mSource;
    private HomeContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Registers itself on the view through setPresenter, so the view needs no separate assignment.
     */
    public HomePresenter(@NonNull HomeSource source, @NonNull HomeContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Starts nothing; loading happens only through the get methods.
     */
    @Override
    public void subscribe() {

    }

    /**
     * clear rather than unsubscribe, so later requests can still be added to the composite.
     */
    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * The subscription is kept so unSubscribe can cancel a request still in flight.
     */
    private <T> void request(Observable<Response<T>> observable, ResponseObserver<T> observer) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));
    }

    /**
     * getBanner and getReds take no request; the other getters send a UserIdRequest, or a
     * HomeTrendsRequest for trends.
     */
    @Override
    public void getBanner() {
        request(mSource.getBanner(), new ResponseObserver<List<BannerResponse>>() {
            @Override
            public void onResult(Response<List<BannerResponse>> response) {
                // No getter here checks isSuccess; that is left to the view method receiving the
                // response.
                mView.showBanner(response);
            }
        });
    }

    @Override
    public void getReds() {
        request(mSource.getReds(), new ResponseObserver<List<RedsResponse>>() {
            @Override
            public void onResult(Response<List<RedsResponse>> response) {
                mView.showReds(response);
            }
        });
    }

    @Override
    public void getLabels(UserIdRequest request) {
        request(mSource.getLabels(request), new ResponseObserver<List<HomeLabelResponse>>() {
            @Override
            public void onResult(Response<List<HomeLabelResponse>> response) {
                mView.showLabels(response);
            }
        });
    }

    /**
     * The only getter with its own request type, HomeTrendsRequest.
     */
    @Override
    public void getTrends(HomeTrendsRequest request) {
        request(mSource.getTrends(request), new ResponseObserver<List<TrendsResponse>>() {
            @Override
            public void onResult(Response<List<TrendsResponse>> response) {
                mView.showTrends(response);
            }
        });
    }

    @Override
    public void getClassify(UserIdRequest request) {
        request(mSource.getClassify(request), new ResponseObserver<List<HomeClassifyResponse>>() {
            @Override
            public void onResult(Response<List<HomeClassifyResponse>> response) {
                mView.showClassify(response);
            }
        });
    }

    @Override
    public void getRecommendTalent(UserIdRequest request) {
        request(mSource.getRecommendTalent(request), new ResponseObserver<List<RecommendTalentResponse>>() {
            @Override
            public void onResult(Response<List<RecommendTalentResponse>> response) {
                mView.showRecommendTalent(response);
            }
        });
    }

    @Override
    public void getSubject(UserIdRequest request) {
        request(mSource.getSubject(request), new ResponseObserver<List<SubjectResponse>>() {
            @Override
            public void onResult(Response<List<SubjectResponse>> response) {
                mView.showSubject(response);
            }
        });
    }
}
