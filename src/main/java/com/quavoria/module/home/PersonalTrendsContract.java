/*
 * Declares the two sides of one user's trend screen. The presenter takes one request object per
 * operation. The view receives each outcome as a Response wrapper, in a method named for that
 * operation, so it can check success before it reads the payload.
 */
package com.quavoria.module.home;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PersonalTrendsRequest;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TalentOfTrendsResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

/**
 * Contract for one user's trends: the paged list, praise and unpraise, and the talents of a trend.
 */
public interface PersonalTrendsContract {

    /**
     * The generic argument ties BaseView to this contract's Presenter, so an implementing view is
     * handed a presenter of exactly this type.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 显示动态 (paged)
         */
        void showTrends(Response<List<TrendsResponse>> response);

        void praised(Response<String> response);

        void unPraised(Response<String> response);

        /**
         * 显示动态关联的才艺
         */
        void showTalentsOfTrends(Response<TalentOfTrendsResponse> response);
    }

    /**
     * It has no return values; every result comes back asynchronously through the View methods
     * above.
     */
    interface Presenter extends BasePresenter {
        void getTrends(PersonalTrendsRequest request);

        void praise(PraiseRequest request);

        void unPraise(PraiseRequest request);

        void getTalentOfTrends(DetailRequest request);
    }
}
