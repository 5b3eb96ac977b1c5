/*
 * Pairs the wallet screen's view callback for the loaded wallet info with the presenter call that
 * requests it for a user id.
 */
package com.quavoria.module.me.wallet;

import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface WalletContract {
    interface View extends BaseView<WalletContract.Presenter> {

        void showInfo(Response<WalletResponse> response);
    }

    interface Presenter extends BasePresenter {

        void getInfo(UserIdRequest userIdRequest);
    }
}
