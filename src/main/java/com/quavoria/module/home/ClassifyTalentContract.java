/*
 * Pairs the classify-talent presenter, which takes a ClassifyTalentRequest, with a view that
 * receives a Response holding a list of TalentResponse. BaseView is typed with this Presenter, so
 * the view's setPresenter takes it.
 */
package com.quavoria.module.home;

import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.home.data.model.ClassifyTalentRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface ClassifyTalentContract {

    interface Presenter extends BasePresenter{

        void getTalent(ClassifyTalentRequest request);
    }

    interface View extends BaseView<Presenter>{

        void showTalent(Response<List<TalentResponse>> response);
    }
}
