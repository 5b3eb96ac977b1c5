/*
 * Screen where the user picks talents from their own list and returns the picks to the caller.
 * onCreate creates the presenter and loads the earlier selection from the "selected" extra.
 * initView reads the "max" cap, sets up the grid and refresh, and requests the user's talents. The
 * presenter calls showTalents, which fills the adapter with the fetched list plus that earlier
 * selection. Tapping the right action returns the adapter's current selection under "selected"
 * with RESULT_OK. onDestroy cancels pending requests.
 */
package com.quavoria.module.release.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.picture.data.model.TalentTag;
import com.quavoria.module.release.picture.data.model.TalentTagResponse;
import com.quavoria.module.release.picture.data.model.TalentTagsRequest;
import com.quavoria.module.release.picture.data.source.ReleasePictureSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 绑定才艺
 */

@EActivity(R.layout.release_talent_bind_activity)
public class BindTalentActivity extends BaseActivity implements BindTalentContract.View {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.gridView_talent_bind)
    GridView gridView;
    @ViewById(R.id.swipeRefresh_talent_bind)
    SwipeRefreshLayout swipeRefreshLayout;
    private BindTalentContract.Presenter mPresenter;

    private BindTalentAdapter adapter;
    private ArrayList<TalentTag> talents = new ArrayList<>();
    private ArrayList<TalentTag> selecteds = new ArrayList<>();
    /**
     * Selection cap passed to the adapter; 0 means no limit, and any positive value also changes
     * the title.
     */
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this view, which assigns mPresenter;
        // that must happen before initView uses it.
        new BindTalentPresenter(new ReleasePictureSource(), this);
        // The caller must supply the "selected" extra, because ArrayList.addAll throws
        // NullPointerException on a null collection.
        selecteds.addAll((ArrayList<TalentTag>) getIntent().getSerializableExtra("selected"));
    }

    @Click(R.id.textView_actionBar_right)
    void save() {
        Intent intent = new Intent();
        // getSelected returns the adapter's own list, which includes every tap made on this
        // screen.
        intent.putExtra("selected", adapter.getSelected());
        setResult(RESULT_OK, intent);
        finish();
    }

    @AfterViews
    void initView() {
        // A missing "max" extra defaults to 0, which the adapter treats as unlimited.
        max = getIntent().getIntExtra("max", 0);
        initToolbar(toolbar);
        if (max > 0) {
            textViewTitle.setText("添加才艺");
        } else textViewTitle.setText("关联才艺");
        textViewRight.setText("确定");
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request; showTalents turns off the spinner when
                // the response arrives.
                mPresenter.getTalents(new TalentTagsRequest(AppSettings.userId));
            }
        });
        adapter = new BindTalentAdapter(this, max);
        gridView.setAdapter(adapter);
        // This loading indicator is turned off by stopLoading at the start of showTalents.
        showLoading();
        mPresenter.getTalents(new TalentTagsRequest(AppSettings.userId));
    }

    @Override
    public void showTalents(Response<TalentTagResponse> response) {
        stopLoading();
        if (response.isSuccess()) {
            // A null or empty list only shows a toast, and the grid keeps whatever it showed
            // before.
            if (response.getResult().getList() == null || response.getResult().getList().isEmpty()) {
                WgUtils.showToast("没有可关联的才艺");
            } else {
                talents.clear();
                talents.addAll(response.getResult().getList());
                // The intent's selection is passed on every load; the adapter copies it only when
                // it is non-empty, so each refresh resets the picks to the original list.
                adapter.setData(talents, selecteds);
            }
        }
        // Runs whether or not the response succeeded, so the refresh spinner always stops once a
        // response is delivered.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing subscriptions stops a late response from calling showTalents on a destroyed
        // activity.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(BindTalentContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
