/*
 * Defines what the talent detail screen and its presenter expect of each other. The presenter runs
 * the detail, works, follow and delete requests, and the view receives each Response through its
 * own callback.
 */
package com.quavoria.module.release.newTalent;

import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public class NewTalentDetailContract {

    /**
     * Callbacks get the raw Response. NewTalentDetailActivity checks isSuccess in each, and only
     * showDetail does more on failure, opening the deleted dialog when the server reports the
     * talent as deleted.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 展示详情
         */
        void showDetail(Response<NewTalentResponse> response);

        /**
         * 展示作品
         *
         * @param response
         */
        void showWorks(Response<List<WorksResponse>> response);

        /**
         * 关注结果
         *
         * @param response
         */
        void followed(Response<String> response);

        /**
         * 删除结果
         *
         * @param response
         */
        void deleteResult(Response<String> response);
    }

    /**
     * getWorks is called from the view's showDetail once a detail loads, so works follow the
     * detail. follow and delete are triggered by user clicks.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取详情
         *
         * @param request
         */
        void getDetail(DetailRequest request);

        /**
         * 获取用户作品
         *
         * @param request
         */
        void getWorks(WorksRequest request);

        /**
         * 关注
         *
         * @param request
         */
        void follow(FollowRequest request);

        /**
         * 删除
         *
         * @param request
         */
        void delete(DeleteRequest request);
    }
}
