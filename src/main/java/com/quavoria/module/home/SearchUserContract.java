/*
 * Pairs the user search view and presenter: the presenter takes a SearchUserRequest and hands the
 * paged list result back through the view's searchUserResult.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.SearchUserRequest;
import com.quavoria.module.home.data.model.SearchUserResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface SearchUserContract {

    interface View extends BaseView<Presenter> {
        void searchUserResult(Response<List<SearchUserResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void searchUser(SearchUserRequest request);
    }
}
