/*
 * Runs each trend detail request from HomeSource on an IO thread and delivers its Response to the
 * matching view callback on the main thread. Every call goes through one generic helper, which
 * also records the subscription in a shared CompositeSubscription so that unSubscribe can cancel
 * everything still in flight. The presenter neither filters nor transforms results; each Response
 * reaches the view unchanged, whether it succeeded or not.
 */
package com.quavoria.module.home;

import android.support.annotation.NonNull;

import com.quavoria.module.home.data.model.CommentListRequest;
import com.quavoria.module.home.data.model.CommentListResponse;
import com.quavoria.module.home.data.model.CommentRequest;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PraiseListRequest;
import com.quavoria.module.home.data.model.PraiseListResponse;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsDetailResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TrendsDetailPresenter implements TrendsDetailContract.Presenter {

    private HomeSource mSource;
    private TrendsDetailContract.View mView;
    /**
     * Holds the subscription of every request started here; it stays usable after a clear, so
     * requests made after unSubscribe are still tracked.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Both arguments are checked for null first, and the presenter registers itself with the view
     * as the last step, so every field is set before the view can call back into it.
     */
    public TrendsDetailPresenter(@NonNull HomeSource source, @NonNull TrendsDetailContract.View view) {
        mSource = ObjectUtils.checkNotNull(source, "homeSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Does nothing, so no data loads on subscribe; the view must call getDetail, getComments and
     * the other requests itself.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear, unlike unsubscribe, cancels pending requests but keeps the composite usable;
        // after unsubscribe, any later add would be cancelled at once.
        mSubscriptions.clear();
    }

    /**
     * subscribeOn moves the source work onto the IO scheduler and observeOn brings the result back
     * to the main thread, where the observer may touch views; adding the subscription is what lets
     * unSubscribe stop it.
     */
    private <T> void request(Observable<Response<T>> observable, ResponseObserver<T> observer) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));
    }

    @Override
    public void getDetail(DetailRequest request) {
        request(mSource.getTrendsDetail(request), new ResponseObserver<TrendsDetailResponse>() {
            @Override
            public void onResult(Response<TrendsDetailResponse> response) {
                mView.showDetail(response);
            }
        });
    }

    @Override
    public void getComments(CommentListRequest request) {
        request(mSource.getComments(request), new ResponseObserver<List<CommentListResponse>>() {
            @Override
            public void onResult(Response<List<CommentListResponse>> response) {
                mView.showComments(response);
            }
        });
    }

    @Override
    public void postComment(CommentRequest request) {
        request(mSource.postComment(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.commented(response);
            }
        });
    }

    @Override
    public void getPraiseList(PraiseListRequest request) {
        request(mSource.getPraiseList(request), new ResponseObserver<List<PraiseListResponse>>() {
            @Override
            public void onResult(Response<List<PraiseListResponse>> response) {
                mView.showPraiseList(response);
            }
        });
    }

    @Override
    public void praise(PraiseRequest request) {
        request(mSource.praise(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.praised(response);
            }
        });
    }

    @Override
    public void unPraise(PraiseRequest request) {
        request(mSource.unPraise(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.unPraised(response);
            }
        });
    }

    @Override
    public void delete(DeleteRequest request) {
        // Calls deleteTrends on the source; the view learns the outcome only through deleteResult,
        // and nothing here reloads the detail or any list.
        request(mSource.deleteTrends(request), new ResponseObserver<String>() {
            @Override
            public void onResult(Response<String> response) {
                mView.deleteResult(response);
            }
        });
    }
}
