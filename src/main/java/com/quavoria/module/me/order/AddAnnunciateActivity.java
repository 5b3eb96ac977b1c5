/*
 * Lists the user's annunciates in a grid and returns the chosen one, narrowed to a single recruit,
 * to the calling activity as an OrderCreateRequest.Goods. initView sets up the grid, the
 * pull-to-refresh and an AddAnnunciateDialog, then asks the presenter to load the list; the
 * presenter delivers the result to showAnnunciate on the main thread. A grid tap fills the
 * annunciate-level fields of the shared goods object and opens the dialog with that annunciate's
 * recruits. A dialog tap fills the recruit-level fields and finishes with the goods as the
 * "selected" result.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_talent_bind_activity)
public class AddAnnunciateActivity extends BaseActivity implements AddAnnunciateContract.View {
    @ViewById
    TextView textViewRight;
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.swipeRefresh_talent_bind)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.gridView_talent_bind)
    GridView gridView;

    private AddAnnunciateAdapter adapter;

    /**
     * Backs both the adapter and the position lookup in the grid click, so it must hold exactly
     * what the grid shows; showAnnunciate replaces its contents in place instead of swapping the
     * reference.
     */
    private ArrayList<AnnunciateResponse> annunciates = new ArrayList<>();

    private AddAnnunciateDialog dialog;

    /**
     * One instance is reused across taps, so a later grid tap overwrites the fields set by an
     * earlier one; the recruit fields are set only when a dialog item is chosen.
     */
    OrderCreateRequest.Goods goods = new OrderCreateRequest.Goods();

    private AddAnnunciateContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, which is how mPresenter is set before
        // initView sends the first request.
        new AddAnnunciatePresenter(new DiscoverSource(), this);
    }

    @AfterViews
    void initView() {
        initToolbar(toolbar);
        textViewTitle.setText("添加需求");

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as the initial load, so a refresh reloads the whole list.
                mPresenter.getAnnunciate(new AnnunciateRequest("1", "100", "2", AppSettings.userId,
                        null, null));
            }
        });
        adapter = new AddAnnunciateAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnnunciateResponse annunciate = annunciates.get(position);
                goods.setGoodsId2("" + annunciate.getId());
                goods.setName2(annunciate.getTheme());
                goods.setCover(annunciate.getPicture());
                goods.setMode("1");
                dialog.setData(annunciate.getRecruitmentList(), annunciate.getTheme());
                dialog.show();
            }
        });

        // This is created after the grid listener is registered, but a tap can only arrive after
        // initView returns, so dialog is set by then.
        dialog = new AddAnnunciateDialog(this, new AddAnnunciateDialog.OnItemClickedListener() {
            @Override
            public void onItemClicked(AnnunciateResponse.Recruit recruit) {
                goods.setGoodsId(recruit.getId());
                goods.setName(recruit.getCategoryName());
                goods.setPrice(recruit.getPrice());
                goods.setUnit(recruit.getUnit());
                // Quantity is fixed at 1 and money equals the unit price, so the returned goods
                // always stands for one unit of the chosen recruit.
                goods.setQuantity(1);
                goods.setMoney(recruit.getPrice());
                goods.setType(2);
                Intent intent = new Intent();
                intent.putExtra("selected", goods);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showLoading();
        mPresenter.getAnnunciate(new AnnunciateRequest("1", "100", "2", AppSettings.userId,
                null, null));
    }

    @Override
    public void showAnnunciate(Response<List<AnnunciateResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            // A null or empty page leaves the previously shown list untouched and only shows a
            // toast; a failed response changes nothing here.
            if (response.getPage().getResult() == null || response.getPage().getResult().isEmpty()) {
                WgUtils.showToast("没有可添加的需求");
            } else {
                annunciates.clear();
                annunciates.addAll(response.getPage().getResult());
                adapter.setData(annunciates);
            }
        }
        // This runs for every outcome, so the refresh spinner is stopped even on failure or an
        // empty page.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops pending requests, so a late response no longer reaches
        // showAnnunciate after the activity is gone.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(AddAnnunciateContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
