/*
 * Pairs a presenter that takes an UploadRequest with a view, typed to that presenter, that
 * receives a Response carrying a String on success.
 */
package com.quavoria.module.release.talent;

import com.quavoria.module.release.talent.data.model.UploadRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface ReleaseTalentContract {
    interface Presenter extends BasePresenter{
        void upload(UploadRequest uploadRequest);
    }
    interface View extends BaseView<Presenter>{
        void upLoadSuccess(Response<String> response);
    }
}
