/*
 * Runs the payment screen's network calls on RxJava. Each request method subscribes the matching
 * WalletSource or OrderSource observable on an io thread, hands the Response to the view callback
 * of the same topic, and keeps the Subscription in one CompositeSubscription. unSubscribe clears
 * that set, so the view must call it when it goes away. Replies are delivered on the main thread,
 * except the Alipay one, which stays on an io thread.
 */
package com.quavoria.module.me.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.order.data.model.AliPayParamsResponse;
import com.quavoria.module.me.order.data.model.PayParamsRequest;
import com.quavoria.module.me.order.data.model.PayResultRequest;
import com.quavoria.module.me.order.data.model.WalletPayParamsResponse;
import com.quavoria.module.me.order.data.model.WechatPayParamsResponse;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPresenter implements PayContract.Presenter {

    /**
     * Holds every live request until unSubscribe clears them.
     */
    private CompositeSubscription mSubscriptions;
    @Nullable
    private WalletSource mWalletSource;
    private OrderSource mOrderSource;
    private PayContract.View mView;

    public PayPresenter(@NonNull WalletSource walletSource,@NonNull OrderSource orderSource,@NonNull PayContract.View view) {
        mWalletSource = ObjectUtils.checkNotNull(walletSource, "walletSource cannot be null!");
        mOrderSource = ObjectUtils.checkNotNull(orderSource, "orderSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");

        mSubscriptions = new CompositeSubscription();
        // Registers itself with the view here, so building the presenter is enough to wire it; the
        // view needs no separate setter call.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes all held requests but leaves the composite usable, so later
        // requests can still be added.
        mSubscriptions.clear();
    }

    @Override
    public void getWalletInfo(UserIdRequest request) {
        Subscription subscription = mWalletSource.getWalletInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<WalletResponse>() {
                    @Override
                    public void onResult(Response<WalletResponse> response) {
                        mView.showWalletInfo(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getWechatPayParams(PayParamsRequest request) {
        Subscription subscription = mOrderSource.createWechatPayParams(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<WechatPayParamsResponse>() {
                    @Override
                    public void onResult(Response<WechatPayParamsResponse> response) {
                        mView.showWechatPayParams(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getAliPayParams(PayParamsRequest request) {
        Subscription subscription = mOrderSource.createAliPayParams(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResponseObserver<AliPayParamsResponse>() {
                    @Override
                    public void onResult(Response<AliPayParamsResponse> response) {
                        mView.showAliPayParams(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getWalletPayParams(PayParamsRequest request) {
        Subscription subscription = mOrderSource.createWalletPayParams(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<WalletPayParamsResponse>() {
                    @Override
                    public void onResult(Response<WalletPayParamsResponse> response) {
                        mView.showWalletPayParams(response);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void postPayResult(PayResultRequest request) {
        // Called by the screen after a WeChat or Alipay success. The view's postResult decides
        // whether to close.
        Subscription subscription = mOrderSource.postPayResult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        mView.postResult(response);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
