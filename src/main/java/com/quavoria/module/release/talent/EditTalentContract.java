/*
 * MVP contract for editing a talent: the presenter loads an existing talent's detail and uploads
 * changes, and the view receives each raw response through showDetail and upLoadSuccess.
 */
package com.quavoria.module.release.talent;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.release.talent.data.model.UploadRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface EditTalentContract {
    interface View extends BaseView<Presenter> {
        void showDetail(Response<TalentDetailResponse> response);
        void upLoadSuccess(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getDetail(DetailRequest request);
        void upload(UploadRequest request);
    }
}
