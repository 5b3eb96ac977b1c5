/*
 * Pairs the fan-verification screen with its presenter: the presenter fetches the user's follow
 * list and submits the picked ids, and hands each server response back to the view through
 * showFollows or authenticationResult.
 */
package com.quavoria.module.me.authentication;

import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.me.authentication.data.model.FansRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface AuthenticationFansContract {

    interface View extends BaseView<Presenter> {

        void showFollows(Response<List<FollowsResponse>> followsResponse);

        void authenticationResult(Response<String> stringResponse);
    }

    interface Presenter extends BasePresenter {

        void getFollows(FollowsRequest followsRequest);

        void authentication(FansRequest fansRequest);
    }

}
