/*
 * Pairs the password screen's view callback for the save result with the presenter call that
 * submits the request.
 */
package com.quavoria.module.me.wallet;

import com.quavoria.module.account.data.model.RegisterRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface PayPasswordSetContract {
    interface View extends BaseView<PayPasswordSetContract.Presenter> {
        void setPasswordResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void setPayPassword(RegisterRequest registerRequest);
    }
}
