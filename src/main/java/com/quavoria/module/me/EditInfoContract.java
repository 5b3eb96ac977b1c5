/*
 * Defines the interfaces linking the profile-edit screen and its presenter: the presenter loads
 * and saves the user's info, and the view receives each response.
 */
package com.quavoria.module.me;

import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.me.data.model.PersonalBaseInfoRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * ClassName:EditInfoContract
 */
public interface EditInfoContract {
    interface View extends BaseView<Presenter>{
        void editResult(Response<String> response);

        void showInfo(Response<UserInfoResponse> response);
    }

    interface Presenter extends BasePresenter{
        void editInfo(PersonalBaseInfoRequest request);

        void getInfo(UserInfoRequest request);
    }
}
