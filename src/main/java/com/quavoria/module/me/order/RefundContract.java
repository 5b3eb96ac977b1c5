/*
 * Pairs the refund screen with its presenter: the presenter offers the two submission calls, and
 * the view receives each one's response through a matching callback.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.RefundRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface RefundContract {

    interface Presenter extends BasePresenter {
        void applyRefund(RefundRequest request);

        void reapplyRefund(RefundRequest request);
    }

    interface View extends BaseView<Presenter> {

        void applyResult(Response<String> response);

        void reapplyResult(Response<String> response);
    }
}
