/*
 * Pairs a view and a presenter for the demand release screen. The presenter loads an existing
 * demand by DetailRequest and submits a DemandRequest, and the view receives results as the raw
 * Response wrapper through showDetail and releaseResult.
 */
package com.quavoria.module.release.demand;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.demand.data.model.DemandRequest;
import com.quavoria.module.release.demand.data.model.DemandResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * Class：    ReleaseDemandContract<br>
 * Description：[发布需求协议类]
 */
public interface ReleaseDemandContract {
    interface View extends BaseView<Presenter> {
        void showDetail(Response<DemandResponse> response);

        void releaseResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getDetail(DetailRequest request);

        void releaseDemand(DemandRequest request);
    }
}
