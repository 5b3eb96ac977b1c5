package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.NegotiateResponse;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * negotiate contract
 */
public interface NegotiateContract {

    /**
     * Actions the negotiate screen can start. Each one reports back through the matching method of
     * View.
     */
    interface Presenter extends BasePresenter {

        /**
         * negotiate detail
         * @param request order query request
         */
        void getNegotiateDetail(OrderOperationRequest request);

        /**
         * repeal refund
         * @param request order operation request
         */
        void repealRefund(OrderOperationRequest request);

        /**
         * agree refund
         * @param request order operation request
         */
        void agreeRefund(OrderOperationRequest request);

        /**
         * disagree refund
         * @param request order operation request
         */
        void disagreeRefund(OrderOperationRequest request);
    }

    /**
     * Each callback gets the whole Response wrapper as delivered, not just its payload.
     */
    interface View extends BaseView<Presenter> {

        /**
         * show negotiate detail
         * @param response response
         */
        void showNegotiateDetail(Response<List<NegotiateResponse>> response);

        /**
         * show repeal refund result
         * @param response response
         */
        void repealRefundResult(Response<String> response);

        /**
         * show agree refund result
         * @param response response
         */
        void agreeRefundResult(Response<String> response);

        /**
         * show disagree refund result
         * @param response response
         */
        void disagreeRefundResult(Response<String> response);
    }

}
