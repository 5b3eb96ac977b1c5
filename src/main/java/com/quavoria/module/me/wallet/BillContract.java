/*
 * Pairs the bill screen's view and presenter: getBill fetches one page of bills, and the presenter
 * passes the response to showBill, which must handle unsuccessful responses too.
 */
package com.quavoria.module.me.wallet;

import com.quavoria.module.me.wallet.data.model.BillRequest;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.fenlaro.library.mvp.BasePresenter;
import com.fenlaro.library.mvp.BaseView;
import com.fenlaro.library.mvp.Response;

import java.util.List;

public interface BillContract {

    interface View extends BaseView<Presenter> {
        void showBill(Response<List<BillResponse>> response);
    }

    interface Presenter extends BasePresenter {
        void getBill(BillRequest data);
    }
}
