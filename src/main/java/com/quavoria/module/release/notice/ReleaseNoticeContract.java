/*
 * MVP contract for the notice-release screen. The presenter submits a ReleaseNoticeRequest or
 * loads an existing notice through a DetailRequest, and the view receives each raw Response to
 * display.
 */
package com.quavoria.module.release.notice;

import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.notice.data.model.ReleaseNoticeRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface ReleaseNoticeContract {

    interface View extends BaseView<ReleaseNoticeContract.Presenter> {
        void showResult(Response<String> response);
        void showDetail(Response<AnnunciateDetailResponse> response);
    }

    interface Presenter extends BasePresenter {
        void releaseNotice(ReleaseNoticeRequest request);
        void getDetail(DetailRequest request);
    }
}
