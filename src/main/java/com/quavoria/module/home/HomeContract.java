/*
 * Declares the home screen's presenter and view: each get method on the presenter has a matching
 * show method on the view, which takes a Response wrapping a list of the loaded model type.
 * getBanner and getReds take no argument, getTrends takes a HomeTrendsRequest, and the other four
 * take a UserIdRequest. BaseView is typed with this Presenter, so the view's setPresenter receives
 * it.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.BannerResponse;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.RecommendTalentResponse;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface HomeContract {

    /**
     * None of the loaders returns a value; each result comes back through the View's matching show
     * method.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取Banner
         */
        void getBanner();

        /**
         * 获取红人
         */
        void getReds();

        /**
         * 获取热门标签
         */
        void getLabels(UserIdRequest request);

        /**
         * 获取最新动态
         */
        void getTrends(HomeTrendsRequest request);

        /**
         * 获取分类列表
         */
        void getClassify(UserIdRequest request);

        /**
         * 获取推荐达人列表
         */
        void getRecommendTalent(UserIdRequest request);

        /**
         * 获取专题
         */
        void getSubject(UserIdRequest request);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 显示Banner
         * @param response
         */
        void showBanner(Response<List<BannerResponse>> response);

        /**
         * 显示红人
         * @param response
         */
        void showReds(Response<List<RedsResponse>> response);

        /**
         * 显示热门标签
         * @param response
         */
        void showLabels(Response<List<HomeLabelResponse>> response);

        /**
         * 显示最新动态
         * @param response
         */
        void showTrends(Response<List<TrendsResponse>> response);

        /**
         * 显示分类列表
         * @param response
         */
        void showClassify(Response<List<HomeClassifyResponse>> response);

        /**
         * Receives the result of getRecommendTalent.
         */
        void showRecommendTalent(Response<List<RecommendTalentResponse>> response);

        /**
         * Receives the result of getSubject.
         */
        void showSubject(Response<List<SubjectResponse>> response);
    }
}
