/*
 * Links the intervention screen and its presenter: applyIntervene takes an InterveneRequest, and
 * the view gets the Response<String> back through interveneResult.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.me.order.data.model.InterveneRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 申请介入
 */
public interface InterveneContract {

    interface Presenter extends BasePresenter {

        void applyIntervene(InterveneRequest interveneRequest);
    }

    interface View extends BaseView<Presenter> {

        void interveneResult(Response<String> response);

    }
}
