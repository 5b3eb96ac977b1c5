/*
 * Pairs the organization-verification screen with its presenter: getType loads the list of
 * organization types and authentication submits an OrganizationRequest, with each answer coming
 * back to the view through showType or authenticationResult.
 */
package com.quavoria.module.me.authentication;

import com.quavoria.module.me.authentication.data.model.OrganizationRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationTypeResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface AuthenticationOrganizationContract {

    interface View extends BaseView<Presenter> {

        void showType(Response<List<OrganizationTypeResponse>> response);

        void authenticationResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {

        void getType();

        void authentication(OrganizationRequest organizationRequest);
    }

}
