/*
 * Pairs one report request with one result callback: the presenter sends a TipOffRequest and the
 * view receives its String Response.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.TipOffRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface TipOffContract {

    interface View extends BaseView<Presenter> {
        void tipOffResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void tipOff(TipOffRequest request);
    }
}
