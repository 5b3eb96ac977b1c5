/*
 * Pairs a view that shows the server's string result with a presenter that sends an UpLoadRequest
 * after the files are already uploaded.
 */
package com.quavoria.module.release.picture;

import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 发布动态 (pictures or a video), once its files are uploaded.
 */
public interface ReleasePictureContract {

    interface View extends BaseView<Presenter> {
        void showResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void upLoad(UpLoadRequest request);
    }
}
