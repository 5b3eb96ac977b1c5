package com.quavoria.module.home;

import com.quavoria.module.home.data.model.FansRequest;
import com.quavoria.module.home.data.model.FansResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * A user's fans or follows, with following and unfollowing the listed users.
 */
public interface PersonalFansContract {

    interface View extends BaseView<Presenter> {
        void showFans(Response<List<FansResponse>> response);

        void showFollows(Response<List<FollowsResponse>> response);

        void followed(Response<String> response);

        void unFollowed(Response<String> response);
    }

    interface Presenter extends BasePresenter {
        /**
         * isSelf picks the list of the signed-in user or the one of another user.
         */
        void getFans(FansRequest request, boolean isSelf);

        void getFollows(FollowsRequest request, boolean isSelf);

        void follow(FollowRequest request);

        void unFollow(FollowRequest request);
    }
}
