/*
 * Pairs the payment screen with its presenter. Each Presenter request has one View callback that
 * receives the raw Response, so success checks happen in the view.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.order.data.model.AliPayParamsResponse;
import com.quavoria.module.me.order.data.model.PayParamsRequest;
import com.quavoria.module.me.order.data.model.PayResultRequest;
import com.quavoria.module.me.order.data.model.WalletPayParamsResponse;
import com.quavoria.module.me.order.data.model.WechatPayParamsResponse;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface PayContract {
    /**
     * Implemented by the screen. Each method is called with the reply to the Presenter method on
     * the same topic: wallet info, WeChat, Alipay or wallet pay parameters, or the result report.
     */
    interface View extends BaseView<Presenter> {

        void showWalletInfo(Response<WalletResponse> response);

        void showWechatPayParams(Response<WechatPayParamsResponse> response);

        void showAliPayParams(Response<AliPayParamsResponse> response);

        void showWalletPayParams(Response<WalletPayParamsResponse> response);

        void postResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {

        void getWalletInfo(UserIdRequest request);

        void getWechatPayParams(PayParamsRequest request);

        void getAliPayParams(PayParamsRequest request);

        void getWalletPayParams(PayParamsRequest request);

        void postPayResult(PayResultRequest request);
    }
}
