/*
 * Connects the trend detail screen's view with its presenter. Each Presenter request has exactly
 * one View callback, and that callback receives the server's Response wrapper as is, so success
 * and error checks happen in the view. The requests do not depend on each other; the view decides
 * which to make and when, for example loading the detail, comments and praises together.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.CommentListRequest;
import com.quavoria.module.home.data.model.CommentListResponse;
import com.quavoria.module.home.data.model.CommentRequest;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PraiseListRequest;
import com.quavoria.module.home.data.model.PraiseListResponse;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsDetailResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * One trend with its comments and praises; commenting, praising and deleting one's own trend.
 */
public interface TrendsDetailContract {

    /**
     * Implemented by the screen; the presenter hands itself over through BaseView's setPresenter
     * when it is constructed.
     */
    interface View extends BaseView<Presenter> {
        void showDetail(Response<TrendsDetailResponse> response);

        void showComments(Response<List<CommentListResponse>> response);

        void commented(Response<String> response);

        void showPraiseList(Response<List<PraiseListResponse>> response);

        void praised(Response<String> response);

        void unPraised(Response<String> response);

        void deleteResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getDetail(DetailRequest request);

        void getComments(CommentListRequest request);

        void postComment(CommentRequest request);

        void getPraiseList(PraiseListRequest request);

        void praise(PraiseRequest request);

        /**
         * Takes the same PraiseRequest type as praise; only the source call and the callback,
         * unPraised, differ.
         */
        void unPraise(PraiseRequest request);

        void delete(DeleteRequest request);
    }
}
