/*
 * Pairs the view and presenter for the published announcement list. The presenter loads
 * announcements and stops or restarts recruiting. Each outcome goes to the matching view callback
 * as the raw Response, so the view checks success itself.
 */
package com.quavoria.module.me;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.me.data.model.StopRecruitRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * 我发布的通告列表Contract
 */

public interface AnnunciateReleaseContract {
  interface View extends BaseView<Presenter> {
    void showAnnunciate(Response<List<AnnunciateResponse>> result);
    void stopResult(Response<String> result);
    void reStartResult(Response<String> result);
  }

  interface Presenter extends BasePresenter {
    void getAnnunciate(AnnunciateRequest request);
    void stopRecruit(StopRecruitRequest request);
    void reStartRecruit(StopRecruitRequest request);
  }
}
