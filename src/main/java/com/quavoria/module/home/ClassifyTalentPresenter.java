/*
 * Fetches classify talents from a HomeSource off the main thread and passes each response to the
 * view's showTalent on the main thread. Each subscription joins one CompositeSubscription.
 * unSubscribe clears it, which cancels pending loads while leaving the presenter usable. The
 * constructor registers this presenter with the view through setPresenter.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.home.data.model.ClassifyTalentRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassifyTalentPresenter implements ClassifyTalentContract.Presenter {

    @Nullable
    private HomeSource mSource;

    private ClassifyTalentContract.View mView;

    private CompositeSubscription mSubscriptions;

    public ClassifyTalentPresenter(@NonNull HomeSource homeSource, @NonNull  ClassifyTalentContract.View view) {
        mSource = ObjectUtils.checkNotNull(homeSource, "labelSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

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
    public void getTalent(ClassifyTalentRequest request) {
        // Every call starts its own request, so overlapping calls, such as a refresh during a
        // load-more, each lead to their own showTalent call, in the order the replies arrive.
        Subscription subscription = mSource.getClassifyTalent(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<TalentResponse>>() {

                    @Override
                    public void onResult(Response<List<TalentResponse>> response) {
                        mView.showTalent(response);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
