/*
 * Pairs the captcha screen's view callback for the code-request response with the presenter call
 * that sends the request.
 */
package com.quavoria.module.me.wallet;

import com.quavoria.module.account.data.model.VerifyCodeRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface PayPasswordCaptchaContract {
    interface View extends BaseView<PayPasswordCaptchaContract.Presenter> {
        void sendCaptchaResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getCaptcha(VerifyCodeRequest verifyCodeRequest);
    }
}
