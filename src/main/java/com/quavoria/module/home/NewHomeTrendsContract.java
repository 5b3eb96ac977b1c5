/*
 * Pairs a view that receives a paged Response of TrendsResponse lists with a presenter that can
 * start either a home-trends or a label-trends request. The view has one result callback,
 * showHomeTrends, and the presenter is handed to it through BaseView's setPresenter.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface NewHomeTrendsContract {
    interface View extends BaseView<Presenter> {
        void showHomeTrends(Response<List<TrendsResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getHomeTrends(HomeTrendsRequest request);

        void getLabelTrends(LabelTrendsRequest request);
    }
}
