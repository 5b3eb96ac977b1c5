/*
 * Pairs the organization info view, which renders one OrganizationInfoResponse, with the presenter
 * that fetches it from a UserInfoRequest; each side gets the other through setPresenter.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.OrganizationInfoResponse;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

public interface OrganizationInfoContract {

    interface View extends BaseView<Presenter> {

        void showInfo(Response<OrganizationInfoResponse> response);

    }

    interface Presenter extends BasePresenter {

        void getInfo(UserInfoRequest request);
    }
}
