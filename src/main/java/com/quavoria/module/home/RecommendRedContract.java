/*
 * Contract between the recommended-users screen and its presenter: the presenter fetches the list
 * through getRed, and the view receives the Response in showRed.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.RedsResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface RecommendRedContract {
    interface Presenter extends BasePresenter {
        void getRed();
    }

    interface View extends BaseView<Presenter> {
        void showRed(Response<List<RedsResponse>> response);
    }
}
