/*
 * Pairs the label selection screen with its presenter: the view calls getLabels and the presenter
 * answers with showLabels.
 */
package com.quavoria.module.label;

import com.quavoria.module.label.data.model.LabelsResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * 选择标签协议层 <p>
 */
public interface LabelSelectContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the whole response, so the view checks success and emptiness itself.
         */
        void showLabels(Response<List<LabelsResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getLabels();
    }
}
