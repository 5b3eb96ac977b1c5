/*
 * Ties the announcement list screen to its presenter: the presenter fetches a page of
 * announcements for a request, and the view receives the whole Response wrapper so it can read
 * paging data as well as items.
 */
package com.quavoria.module.discover;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface AnnunciateContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the raw Response, so the view itself checks success and reads page number and
         * results.
         */
        void showAnnunciate(Response<List<AnnunciateResponse>> responseList);
    }

    interface Presenter extends BasePresenter {
        void getAnnunciate(AnnunciateRequest request);
    }

}
