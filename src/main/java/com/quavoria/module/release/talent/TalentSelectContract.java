/*
 * Pairs the talent-picker view, which receives the flat list of tags to show, with a presenter
 * whose getTalents starts loading that list.
 */
package com.quavoria.module.release.talent;

import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;

import java.util.List;

public interface TalentSelectContract {

    interface View extends BaseView<Presenter> {
        void showTalents(List<TalentTagResponse.TalentTag> talents);
    }

    interface Presenter extends BasePresenter {

        void getTalents();


    }
}
