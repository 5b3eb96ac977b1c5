/*
 * Shows the user's transaction history as a list grouped by month, with pull-to-refresh and
 * load-more paging. onCreate builds a BillPresenter, which hands itself back through setPresenter,
 * so mPresenter is set before the AndroidAnnotations @AfterViews hook requests page 1. Every
 * request goes through the presenter, and showBill merges each returned page into mData and passes
 * the whole list to the adapter. The fields page and returnPage together make load-more wait until
 * the previous page has come back with rows.
 */
package com.quavoria.module.me.wallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.me.wallet.data.model.BillRequest;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.quavoria.setting.AppSettings;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.me_wallet_bill_activity)
public class BillActivity extends BaseActivity implements BillContract.View {

    private BillContract.Presenter mPresenter;
    private BillAdapter adapter;

    /**
     * Page number of the most recent request; load-more increments it, and showBill sets it to the
     * returned page or, on failure, back to returnPage.
     */
    private int page = 1;
    private String time;
    private int lastVisibleItem;
    /**
     * Page number of the last response that held rows; it starts at 0, so no load-more can fire
     * before page 1 has come back with rows.
     */
    private int returnPage;

    private List<BillResponse> mData = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private StickyRecyclerHeadersDecoration decoration;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.recyclerView_bill)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefresh_bill)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new BillPresenter(new WalletSource(), this);
    }

    @AfterViews
    void initViews(){
        initToolbar(toolbar);
        textViewTitle.setText("交易记录");

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 before the request makes showBill clear mData, so a refresh
                // replaces the list instead of appending to it, even when page 1 comes back empty.
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getBill(new BillRequest(page + "", AppSettings.pageSize, AppSettings.userId));
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new BillAdapter(this);

        decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Fires when scrolling down within two rows of the end and the last request has
                // returned rows. Example: page 2 and returnPage 2 request page 3; page is now 3,
                // so further scrolling sends nothing until page 3 arrives. If page 3 is empty,
                // returnPage stays 2 and paging stops.
                if (lastVisibleItem + 2 >= adapter.getItemCount()
                        && dy > 0 && page == returnPage){

                    page++;

                    mPresenter.getBill(
                            new BillRequest(page + "", AppSettings.pageSize, AppSettings.userId));
                }
            }
        });

        mPresenter.getBill(new BillRequest("1", AppSettings.pageSize, AppSettings.userId));
    }

    @Override
    public void showBill(Response<List<BillResponse>> response) {
        stopLoading();

        if (response.isSuccess()) {
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }

            // A null or empty page leaves both counters unchanged; that mismatch is what halts
            // load-more at the end of the list.
            if (response.getPage().getResult() != null && !response.getPage().getResult().isEmpty()) {
                returnPage = response.getPage().getPageNo();
                page = returnPage;
            }

            if (page == 1){
                mData.clear();
            }

            if (response.getPage().getResult() != null) {
                mData.addAll(response.getPage().getResult());
            }
            adapter.setData(mData);
        } else {
            // A failed page may be asked for again.
            page = returnPage;
        }

        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(BillContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
