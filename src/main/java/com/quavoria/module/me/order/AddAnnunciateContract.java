/*
 * Pairs the annunciate-picking screen with its presenter. The view receives its presenter through
 * setPresenter and the fetched list through showAnnunciate, and the presenter exposes
 * getAnnunciate to start a fetch.
 */
package com.quavoria.module.me.order;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface AddAnnunciateContract {

    interface View extends BaseView<Presenter> {
        void showAnnunciate(Response<List<AnnunciateResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getAnnunciate(AnnunciateRequest request);
    }
}
