/*
 * Pays one order, given by the orderId, money and title extras, through the wallet, WeChat Pay or
 * Alipay. Tapping a method row sets type and checks its radio button, and the pay button then
 * routes by type. The wallet path asks for a password through PayPasswordDialog and finishes as
 * soon as the wallet payment succeeds. The WeChat and Alipay paths fetch SDK parameters through
 * the presenter and hand them to the SDK; on success they report the payment with postPayResult,
 * and postResult then finishes the screen. Both endings post an OrderEvent on EventBus.
 */
package com.quavoria.module.me.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quavoria.R;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.order.data.model.AliPayParamsResponse;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.model.PayParamsRequest;
import com.quavoria.module.me.order.data.model.PayResultRequest;
import com.quavoria.module.me.order.data.model.WalletPayParamsResponse;
import com.quavoria.module.me.order.data.model.WechatPayParamsResponse;
import com.quavoria.module.me.order.data.model.WechatPaySuccessEvent;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.me_order_pay_activity)
public class PayActivity extends BaseActivity implements PayContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;

    @Extra("orderId")
    String orderId;
    /**
     * Amount to pay. It is shown in the total line and sent unchanged in every pay request and
     * result report.
     */
    @Extra("money")
    double money;
    @ViewById(R.id.textView_order_pay_total)
    TextView textViewTotal;
    @Extra("title")
    String title;

    /**
     * Built once in initViews and reused for each wallet attempt. Its confirm callback sends the
     * wallet request.
     */
    private PayPasswordDialog dialog;

    /** ================微信支付================ **/
    private IWXAPI api;

    /**
     * Chosen pay method, set by the row taps in click: 30 for wallet, 10 for WeChat, 20 for
     * Alipay. It stays 0 until a row is tapped, and the same value goes into the result report.
     */
    private int type;
    @ViewById(R.id.radioButton_order_pay_wallet)
    RadioButton radioButtonWallet;
    @ViewById(R.id.radioButton_order_pay_wechat)
    RadioButton radioButtonWechat;
    @ViewById(R.id.radioButton_order_pay_alipay)
    RadioButton radioButtonAlipay;
    @ViewById(R.id.textView_order_pay_balance)
    TextView textViewBalance;

    /** ===================支付宝===================== **/
    private Handler mHandler = new Handler() {
        // Runs on the main thread because the handler is created with the activity on that thread.
        // showAliPayParams sends the Alipay result map here from an io thread, so the Toast and
        // the result report run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> resultMap = (Map<String, String>) msg.obj;
            String s = resultMap.get("result");
            String resultStatus = resultMap.get("resultStatus");

            Log.i("payActivity", "支付宝：" + resultStatus);

            // Only a resultStatus of "9000" is treated as paid and reported to the server. Any
            // other status, null included, just shows the failure Toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                mPresenter.postPayResult(new PayResultRequest(orderId, AppSettings.userId, type, money, 1));
            } else {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** ===================MVP===================== **/
    PayContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor passes itself back through setPresenter. That is what fills
        // mPresenter before subscribe() below and before initViews uses it.
        new PayPresenter(new WalletSource(), new OrderSource(), this);
        mPresenter.subscribe();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions keeps late network replies from calling back into
        // the destroyed screen.
        mPresenter.unSubscribe();

        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("付款");

        textViewTotal.setText(Utils.doubleFormat(money) + "元");

        dialog = new PayPasswordDialog(this, new PayPasswordDialog.OnPayPasswordConfirmListener() {
            @Override
            public void onPayPasswordConfirm(String password) {
                AppSettings.loginHeaderParam = password;
                // The wallet request always carries type 30 and the password exactly as the dialog
                // delivers it, independent of the type field.
                PayParamsRequest request = new PayParamsRequest(orderId, AppSettings.userId, 30, money, title, password);
                showLoading();
                mPresenter.getWalletPayParams(request);
            }
        });

        /** =========微信支付============ **/
        api = WXAPIFactory.createWXAPI(this, null);

        // Loads the balance once the views exist; showWalletInfo writes it into textViewBalance.
        mPresenter.getWalletInfo(new UserIdRequest(AppSettings.userId));
    }

    @Click({R.id.layout_order_pay_wallet, R.id.layout_order_pay_wechat, R.id.layout_order_pay_alipay, R.id.btn_order_pay})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_order_pay_wallet:
                checked(radioButtonWallet);
                type = 30;
                break;

            case R.id.layout_order_pay_wechat:
                checked(radioButtonWechat);
                type = 10;
                break;

            case R.id.layout_order_pay_alipay:
                checked(radioButtonAlipay);
                type = 20;
                break;

            case R.id.btn_order_pay:
                // This request is built on every tap of the pay button, with no password. The
                // wallet branch ignores it and builds its own in the dialog callback. While type
                // is still 0, no branch matches and the tap does nothing.
                PayParamsRequest request = new PayParamsRequest(orderId, AppSettings.userId, type, money, title, null);
                if (30 == type) {
                    dialog.show();
                } else if (20 == type){
                    showLoading();
                    mPresenter.getAliPayParams(request);
                } else if (10 == type) {
                    showLoading();
                    mPresenter.getWechatPayParams(request);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 微信支付成功的回调
     */
    @Subscribe
    public void onEvent(WechatPaySuccessEvent event) {

        // Reports the WeChat payment with the current type, which is 10 after the WeChat row was
        // chosen. Under EventBus's default mode this runs on the thread that posts the event.
        mPresenter.postPayResult(new PayResultRequest(orderId, AppSettings.userId, type, money, 1));
    }

    /**
     * Keeps the three radio buttons mutually exclusive by hand: all are cleared and the given one
     * is checked. A tap on an already checked button changes nothing.
     */
    private void checked(RadioButton radioButton) {
        if (!radioButton.isChecked()) {
            radioButtonWallet.setChecked(false);
            radioButtonWechat.setChecked(false);
            radioButtonAlipay.setChecked(false);
            radioButton.setChecked(true);
        }
    }


    @Override
    public void showWalletInfo(Response<WalletResponse> response) {
        // a failed request (no network) carries no result
        if (response.isSuccess()) {
            textViewBalance.setText(Utils.doubleFormat(response.getResult().getBalance()) + "元");
        }
    }

    @Override
    public void showWechatPayParams(Response<WechatPayParamsResponse> response) {
        stopLoading();

        if (response.isSuccess()) {
            // The app id comes from the server response and is registered before the request
            // carrying the same id is sent.
            api.registerApp(response.getResult().getAppId());

            PayReq req = new PayReq();
            req.appId = response.getResult().getAppId();
            req.partnerId = response.getResult().getPartnerId();
            req.prepayId = response.getResult().getPrepayId();
            req.nonceStr = response.getResult().getNonceStr();
            req.timeStamp = response.getResult().getTimeStamp();
            req.packageValue = response.getResult().getPackageValue();
            req.sign = response.getResult().getSign();

            // The payment outcome does not come back here. Success arrives later as a
            // WechatPaySuccessEvent in onEvent.
            api.sendReq(req);
        }
    }

    @Override
    public void showAliPayParams(Response<AliPayParamsResponse> response) {
        stopLoading();
        if (response.isSuccess()) {
            String orderInfo = response.getResult().getOrderInfo();

            // 结果在io线程回调，这里直接同步调用支付宝
            PayTask alipay = new PayTask(PayActivity.this);
            // payV2 blocks until Alipay returns, which is why the presenter delivers this callback
            // on an io thread rather than the main thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void showWalletPayParams(Response<WalletPayParamsResponse> response) {
        stopLoading();

        if (response.isSuccess()) {
            WgUtils.showToast("支付成功");
            // Unlike the WeChat and Alipay paths, a wallet payment is not followed by
            // postPayResult; the screen closes right away.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, OrderStatus.BUYER, -1));
            finish();
        }
    }

    @Override
    public void postResult(Response<String> response) {
        if (response.isSuccess()) {
            // Only a successful report posts the event and closes the screen. On failure the user
            // stays on the pay page.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, OrderStatus.BUYER, -1));
            finish();
        }
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
