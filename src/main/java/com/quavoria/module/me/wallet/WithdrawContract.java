/*
 * Pairs the withdrawal screen with its presenter: the presenter takes a WithdrawRequest and
 * reports the server Response back through View.withdrawResult, while BaseView provides
 * setPresenter for the wiring.
 */
package com.quavoria.module.me.wallet;

import com.quavoria.module.me.wallet.data.model.WithdrawRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface WithdrawContract {
    interface View extends BaseView<Presenter>{
        void withdrawResult(Response<String> response);
    }

    interface Presenter extends BasePresenter{
        void withdraw(WithdrawRequest request);
    }
}
