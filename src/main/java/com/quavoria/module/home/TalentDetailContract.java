/*
 * Declares the two sides of the talent detail screen: the Presenter takes four requests, and the
 * View receives each outcome wrapped in a Response, which the fragment checks with isSuccess
 * before reading its result.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface TalentDetailContract {

    interface Presenter extends BasePresenter {

        void getTalentDetail(DetailRequest request);

        void getWorks(WorksRequest request);

        void follow(FollowRequest request);

        void delete(DeleteRequest request);
    }

    /**
     * Implemented by the fragment, which receives its Presenter through setPresenter, overridden
     * from BaseView.
     */
    interface View extends BaseView<Presenter> {

        void showTalentDetail(Response<TalentDetailResponse> response);

        void showWorks(Response<List<WorksResponse>> response);

        void followed(Response<String> response);

        void deleteResult(Response<String> response);
    }
}
