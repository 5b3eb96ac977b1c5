package com.quavoria.module.me.setting;

import android.app.Activity;

import com.quavoria.module.me.setting.data.model.BindResponse;
import com.quavoria.module.me.setting.data.model.CheckBindRequest;
import com.quavoria.module.me.setting.data.model.CheckBindResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * Binding third-party accounts (type 1 QQ, 2 WeChat, 3 Weibo) to the signed-in user.
 */
public interface AccountNumberContract {
    interface View extends BaseView<Presenter> {
        void onCheckBindResponse(Response<CheckBindResponse> response);

        void onBindResponse(Response<BindResponse> response);

        void onUnbindResponse(Response<BindResponse> response);
    }

    interface Presenter extends BasePresenter {
        /**
         * Signs in on the platform of the given type, then binds the account it answers with.
         */
        void bind(Activity activity, int type);

        void checkBind(CheckBindRequest request);
    }
}
