/*
 * Checks a recruit's category and head count. When they pass, it fills a recruit object and hands
 * it to the view, without storing or sending anything.
 */
package com.quavoria.module.release.notice;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.notice.data.source.ReleaseNoticeSource;
import com.fenlaro.library.util.ObjectUtils;

/**
 * Recruits are sent with their notice (ReleaseNoticeSource.releaseNotice), so saving one needs no
 * request: it is checked and handed back to the view.
 */
public class ReleaseNoticeRecruitPresenter implements ReleaseNoticeRecruitContract.Presenter {

    @NonNull
    private ReleaseNoticeRecruitContract.View mView;

    public ReleaseNoticeRecruitPresenter(@NonNull ReleaseNoticeSource source, @NonNull ReleaseNoticeRecruitContract.View view) {
        ObjectUtils.checkNotNull(source, "source cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        // Registers itself with the view, so the view can call save as soon as this constructor
        // returns.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void save(RecruitResponse recruit, String categoryId, String categoryName, String number, String price) {
        // An empty number counts as 0, so it fails the count check below.
        int count = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
        if (TextUtils.isEmpty(categoryId)) {
            mView.showError("请选择招募类型");
        } else if (count <= 0) {
            mView.showError("请输入招募人数");
        } else {
            // An edited recruit is changed in place and keeps its id, so the notice sends it as an
            // existing recruit.
            RecruitResponse result = recruit != null ? recruit : new RecruitResponse();
            result.setCategoryId(Integer.parseInt(categoryId));
            result.setCategoryName(categoryName);
            result.setNumber(count);
            // unit 8: 元/人, 9: 价格待定
            result.setUnit(TextUtils.isEmpty(price) ? 9 : 8);
            result.setPrice(TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price));
            mView.showRecruit(result);
        }
    }
}
