/*
 * Pairs the view and presenter interfaces for publishing a talent. The presenter starts the
 * publish or detail request and hands each Response back to the matching view method.
 */
package com.quavoria.module.release.newTalent;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public class NewReleaseTalentContract {


    /**
     * Both callbacks take the raw Response, so checking success and handling errors is left to the
     * view.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 发送结果
         *
         * @param response
         */
        void showResult(Response<String> response);

        /**
         * 展示详情
         */
        void showDetail(Response<NewTalentResponse> response);
    }

    /**
     * releaseTalent leads to showResult, and getDetail leads to showDetail.
     */
    interface Presenter extends BasePresenter {

        /**
         * 发布才艺
         *
         * @param request
         */
        void releaseTalent(NewTalentRequest request);

        /**
         * 获取详情
         *
         * @param request
         */
        void getDetail(DetailRequest request);
    }
}
