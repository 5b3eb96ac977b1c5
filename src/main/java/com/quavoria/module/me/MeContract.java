/*
 * Lets the 我的 tab request the logged-in user's base info and receive the reply on its view.
 */
package com.quavoria.module.me;

import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * 我的: the logged-in user's name, avatar and badge.
 */
public interface MeContract {

    interface View extends BaseView<Presenter> {
        /**
         * The view checks isSuccess on the reply itself.
         */
        void showBaseInfo(Response<BaseInfoResponse> response);
    }

    interface Presenter extends BasePresenter {
        void getBaseInfo(BaseInfoRequest request);
    }
}
