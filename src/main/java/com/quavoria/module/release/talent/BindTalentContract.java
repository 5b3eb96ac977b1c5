/*
 * MVP contract pairing the talent-picking screen with its presenter: the presenter fetches a
 * user's talent tags and passes the raw response to the view's showTalents.
 */
package com.quavoria.module.release.talent;

import com.quavoria.module.release.picture.data.model.TalentTagResponse;
import com.quavoria.module.release.picture.data.model.TalentTagsRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface BindTalentContract {
    interface View extends BaseView<Presenter> {
        void showTalents(Response<TalentTagResponse> response);
    }

    interface Presenter extends BasePresenter {
        void getTalents(TalentTagsRequest request);
    }
}
