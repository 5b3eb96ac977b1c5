/*
 * Screen listing recommended users. It builds its presenter in onCreate, shows a loading state and
 * requests the list in initViews, and fills the adapter in showRed. Taps on a row reach it as
 * RecommendRedEvents on the default EventBus and open that user's personal page.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.RecommendRedEvent;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.home_reds_activity)
public class RecommendRedActivity extends BaseActivity implements RecommendRedContract.View {
    private LinearLayoutManager layoutManager;
    private RecommendRedAdapter adapter;
    @ViewById(R.id.recyclerView_reds)
    RecyclerView recyclerView;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    /**
     * Activity-owned copy of the last successful result; the adapter keeps its own list, filled
     * from this one.
     */
    private List<RedsResponse> mData = new ArrayList<>();

    RecommendRedContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before the annotated views are injected and initViews runs, so mPresenter is
        // already set when initViews calls getRed; the presenter's constructor assigns it through
        // setPresenter.
        new RecommendRedPresenter(new HomeSource(), this);
        // Registered for the whole activity lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending list request so showRed is not called on a destroyed activity.
        mPresenter.unSubscribe();
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("推荐红人");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new RecommendRedAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // stopLoading in showRed ends this loading state whether or not the request succeeded.
        showLoading();
        mPresenter.getRed();
    }

    @Subscribe
    public void onEvent(RecommendRedEvent event) {
        // Opens the personal page of the tapped user, passing the id as the "userId" extra.
        Intent person = new Intent(this, PersonalPageActivity_.class);
        person.putExtra("userId", event.userId);
        startActivity(person);
    }

    @Override
    public void showRed(Response<List<RedsResponse>> response) {
        stopLoading();
        // A failed response or a null result leaves the current list as it is; a good one replaces
        // it.
        if (response.isSuccess() && response.getResult() != null) {
            mData.clear();
            mData.addAll(response.getResult());
            adapter.setData(mData);
        }
    }

    @Override
    public void setPresenter(RecommendRedContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
