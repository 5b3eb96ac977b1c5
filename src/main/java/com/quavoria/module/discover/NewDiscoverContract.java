/*
 * Pairs a view that shows the label list with a presenter that fetches labels for a user, in the
 * BaseView and BasePresenter pattern NewDiscoverFragment implements.
 */
package com.quavoria.module.discover;

import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface NewDiscoverContract {

    interface View extends BaseView<Presenter> {
        void showLabels(Response<List<HomeLabelResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getLabels(UserIdRequest userIdRequest);
    }
}
