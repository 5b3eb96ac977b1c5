/*
 * Pairs the category screen with its presenter: the presenter fetches the version and then the
 * category tree, and the view receives each result through the matching show method.
 */
package com.quavoria.module.release.classify;

import com.quavoria.module.release.classify.data.model.ClassifyRequest;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface ClassifyContract {

    interface View extends BaseView<Presenter>{
        void showVersion(Response<String> response);

        void showClassify(Response<List<ClassifyResponse>> response);
    }

    interface Presenter extends BasePresenter{
        void getClassifyVersion();

        void getClassify(ClassifyRequest request);
    }
}
