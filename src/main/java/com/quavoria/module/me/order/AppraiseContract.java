/*
 * Pairs the rating screen with its presenter: the view hands an AppraiseRequest to appraise and
 * gets the server's Response<String> back through appraiseResult.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.AppraiseRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 评价
 */
public interface AppraiseContract {

    interface Presenter extends BasePresenter {

        void appraise(AppraiseRequest appraiseRequest);
    }

    interface View extends BaseView<Presenter> {

        void appraiseResult(Response<String> response);

    }
}
