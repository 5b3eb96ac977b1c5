package com.quavoria.module.discover;

import com.quavoria.module.discover.data.model.TalentRequest;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * The view gets the whole Response, because it reads the paging data itself.
 */
public interface TalentContract {
    interface View extends BaseView<Presenter> {
        void showTalents(Response<List<TalentResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getTalents(TalentRequest request);
    }
}
