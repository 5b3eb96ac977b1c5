/*
 * Pairs the follow screen's view and presenter: each presenter call (trends page, praise,
 * unpraise) is answered through the view method of the same topic, with the server Response passed
 * on unchanged.
 */
package com.quavoria.module.follow;

import com.quavoria.module.follow.data.model.FollowRequest;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * 关注页: trends of the users I follow, and praise.
 */
public interface FollowContract {

    interface View extends BaseView<Presenter> {
        void showTrends(Response<List<TrendsResponse>> response);

        /**
         * Both praise answers carry a String body; the fragment reads only isSuccess from them.
         */
        void praised(Response<String> response);

        void unPraised(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getTrends(FollowRequest request);

        void praise(PraiseRequest request);

        void unPraise(PraiseRequest request);
    }
}
