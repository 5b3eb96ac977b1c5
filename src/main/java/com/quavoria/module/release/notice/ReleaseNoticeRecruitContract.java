package com.quavoria.module.release.notice;

import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;

/**
 * One recruit of a notice: the presenter checks the form and builds the recruit the view returns.
 */
public interface ReleaseNoticeRecruitContract {

    interface View extends BaseView<Presenter> {
        void showRecruit(RecruitResponse recruit);

        void showError(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * recruit: the one being edited, null for a new one. An empty price means 价格待定.
         */
        void save(RecruitResponse recruit, String categoryId, String categoryName, String number, String price);
    }
}
