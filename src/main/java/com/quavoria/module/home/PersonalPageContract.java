/*
 * Pairs each request with its answer: PersonalPagePresenter answers getBaseInfo with showBaseInfo,
 * getUserInfo with showUserInfo, getCount with showCount, follow with followed and unFollow with
 * unFollowed.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.FansCountResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * A user's page: name, avatar and type, introduction, counts, and following the user.
 */
public interface PersonalPageContract {

    /**
     * Implemented by PersonalPageActivity. Answers arrive on the main thread, in any order.
     */
    interface View extends BaseView<Presenter> {
        void showBaseInfo(Response<BaseInfoResponse> response);

        void showUserInfo(Response<UserInfoResponse> response);

        void showCount(Response<FansCountResponse> response);

        void followed(Response<String> response);

        void unFollowed(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        void getBaseInfo(BaseInfoRequest request);

        void getUserInfo(UserInfoRequest request);

        /**
         * Counts use the same request type as getUserInfo, built from the user id alone.
         */
        void getCount(UserInfoRequest request);

        void follow(FollowRequest request);

        void unFollow(FollowRequest request);
    }
}
