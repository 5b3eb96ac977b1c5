/*
 * Declares the two sides of the order list screen. A Presenter has eight operations, each taking a
 * request object, and a View has eight callbacks, each receiving a Response. The listing callback
 * gets a list of OrderListResponse; the seven order-operation callbacks get a String payload.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.OrderListRequest;
import com.quavoria.module.me.order.data.model.OrderListResponse;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface OrderListContract {

    interface View extends BaseView<Presenter> {
        void showOrderList(Response<List<OrderListResponse>> response);

        void cancelOrderResult(Response<String> response);

        void refuseOrderResult(Response<String> response);

        void confirmPayResult(Response<String> response);

        void confirmOrderResult(Response<String> response);

        void repealRefundResult(Response<String> response);

        void agreeRefundResult(Response<String> response);

        void disagreeRefundResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        /**
         * Only the listing takes an OrderListRequest; the seven other operations share
         * OrderOperationRequest.
         */
        void getOrderList(OrderListRequest request);

        void cancelOrder(OrderOperationRequest request);

        void refuseOrder(OrderOperationRequest request);

        void confirmPay(OrderOperationRequest request);

        void confirmOrder(OrderOperationRequest request);

        void repealRefund(OrderOperationRequest request);

        void agreeRefund(OrderOperationRequest request);

        void disagreeRefund(OrderOperationRequest request);
    }
}
