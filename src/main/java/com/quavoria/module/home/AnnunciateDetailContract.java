/*
 * Pairs a detail view with a presenter for one announcement. The presenter takes request objects
 * for the detail, applicant list, avatar, delete and follow calls, and each call has a matching
 * view callback that receives the wrapped Response.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.ApplyListRequest;
import com.quavoria.module.home.data.model.ApplyListResponse;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface AnnunciateDetailContract {

    interface View extends BaseView<Presenter> {

        void showDetail(Response<AnnunciateDetailResponse> response);

        void showApplyList(Response<ApplyListResponse> response);

        void showAvatar(Response<BaseInfoResponse> response);

        /**
         * deleteResult and followed receive a Response carrying a plain String rather than a
         * model.
         */
        void deleteResult(Response<String> response);

        void followed(Response<String> response);

    }

    interface Presenter extends BasePresenter {

        void getDetail(DetailRequest request);

        void getApplyList(ApplyListRequest request);

        void getAvatar(BaseInfoRequest request);

        void delete(DetailRequest request);

        /**
         * This takes the home module's FollowRequest, not the follow module's class of the same
         * name.
         */
        void follow(FollowRequest request);

    }

}
