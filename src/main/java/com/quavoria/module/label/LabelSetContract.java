/*
 * Connects the label page's view with its presenter: one request for the label's detail, and one
 * callback that receives the raw Response and is left to check success.
 */
package com.quavoria.module.label;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.label.data.model.LabelDetailResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 标签页: the label's detail (its trends load in their own fragment).
 */
public interface LabelSetContract {

    interface View extends BaseView<Presenter> {
        void showLabelDetail(Response<LabelDetailResponse> response);
    }

    interface Presenter extends BasePresenter {
        void getLabelDetail(DetailRequest request);
    }
}
