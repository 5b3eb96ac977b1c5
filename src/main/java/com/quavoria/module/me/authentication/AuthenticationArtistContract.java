package com.quavoria.module.me.authentication;

import com.quavoria.module.me.authentication.data.model.ArtistRequest;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

/**
 * Pairs the artist authentication screen with its presenter, which submits the request.
 */
public interface AuthenticationArtistContract {

    interface View extends BaseView<Presenter> {

        void authenticationResult(Response<String> response);
    }

    interface Presenter extends BasePresenter {

        void authentication(ArtistRequest artistRequest);
    }
}
