/*
 * Pairs a view that shows label channels or featured subjects with a presenter that fetches one or
 * the other. getSquare is answered through showSquare and getSubject through showSubject. Each
 * show method gets the full Response and checks success itself.
 */
package com.quavoria.module.discover;

import com.quavoria.module.discover.data.model.NewSquareRequest;
import com.quavoria.module.discover.data.model.NewSquareResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * 广场: the label channels, or the featured subjects.
 */
public interface NewSquareContract {

    interface View extends BaseView<Presenter> {
        void showSquare(Response<List<NewSquareResponse>> response);

        void showSubject(Response<List<SubjectResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getSquare(NewSquareRequest request);

        void getSubject(UserIdRequest request);
    }
}
