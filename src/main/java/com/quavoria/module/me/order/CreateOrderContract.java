/*
 * Pairs an order-creation view with its presenter: the view passes an OrderCreateRequest to
 * createOrder and receives a Response carrying OrderCreateResponse through createResult.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.module.me.order.data.model.OrderCreateResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 创建订单
 */
public interface CreateOrderContract {

    interface Presenter extends BasePresenter {

        void createOrder(OrderCreateRequest request);
    }

    interface View extends BaseView<Presenter> {

        void createResult(Response<OrderCreateResponse> response);

    }
}
