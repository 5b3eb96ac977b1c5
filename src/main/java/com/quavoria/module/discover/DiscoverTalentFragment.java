/*
 * Shows a paged list of talents and keeps the header in step with the list. Requests go to the
 * presenter as TalentRequest objects built from page, time, userId and search, and answers come
 * back in showTalents, which updates mData and the page counters. page is the page last asked for
 * and returnPage the last page that came back with items, and a next page is asked for only while
 * the two are equal. Pull-to-refresh, refresh(), SearchEvent and scrolling start requests, while
 * scrolling and touch gestures post ScrollState and HomeExpandEvent on EventBus.
 */
package com.quavoria.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.NewTalentEvent;
import com.quavoria.module.discover.data.model.TalentRequest;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.home.data.model.HomeExpandEvent;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.model.SearchEvent;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.LogUtils;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_personal_list_fragment)
public class DiscoverTalentFragment extends BaseFragment implements TalentContract.View {
    @ViewById(R.id.recyclerView_personal)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefresh_personal)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.textView_personal_empty)
    TextView textViewEmpty;


    /**
     * Set through setPresenter; initViews calls getTalents right after constructing
     * TalentPresenter with no null check, so that construction must have stored the presenter
     * here.
     */
    private TalentContract.Presenter mPresenter;

    private LinearLayoutManager layoutManager;
    private NewTalentAdapter adapter;
    private int firstVisibleItem, lastVisibleItem;
    private String userId;
    private List<TalentResponse> mData = new ArrayList<>();
    /**
     * page is the page last requested and returnPage the page number of the last non-empty answer;
     * load-more fires only when they are equal, so at most one next-page request is out. An empty
     * page leaves returnPage behind page, which stops further loading until a page-1 request.
     */
    private int page = 1, returnPage = 0;
    /**
     * Timestamp sent with every request of one listing; it is taken fresh for each page-1 request,
     * then replaced by the ext value of the page-1 answer, so later pages send what the server
     * returned.
     */
    private String time;
    private boolean isSearch;
    private String search;
    /**
     * True until the first successful answer and set again in onCreate, so initViews loads on the
     * first view of an instance but not when the view is rebuilt for an instance that already
     * holds data.
     */
    private boolean isInit = true;

    /**
     * userId is sent in every request and handed to the adapter.
     */
    public static DiscoverTalentFragment_ newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString("userId", userId);
        DiscoverTalentFragment_ fragment = new DiscoverTalentFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For search results: pull-to-refresh is disabled, no initial load is made, results come from
     * a non-empty SearchEvent, and an empty first page shows the empty text.
     */
    public static DiscoverTalentFragment_ newInstance(boolean isSearch) {

        Bundle args = new Bundle();
        args.putBoolean("isSearch", isSearch);
        DiscoverTalentFragment_ fragment = new DiscoverTalentFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        if (mPresenter == null) {
            new TalentPresenter(new DiscoverSource(), this);
        }
        // Both keys are read; the one the chosen newInstance did not set comes back as null or
        // false.
        userId = getArguments().getString("userId");
        isSearch = getArguments().getBoolean("isSearch");
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color
                .colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(!isSearch);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As in refresh(), load-more waits for the page-1 response.
                returnPage = 0;
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getTalents(new TalentRequest("" + page, AppSettings.pageSize, "2",
                        userId, time, search));
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        adapter = new NewTalentAdapter(getActivity(), userId);
        // A new view of this instance shows the list already loaded.
        adapter.setData(mData);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Loads the next page when the last visible row is within two of the end while
                // scrolling down, and only once the previous answer is in: with 20 rows, last
                // visible index 18 gives 20 >= 20; page becomes 2 while returnPage is still 1, so
                // later scroll events send nothing until showTalents sets returnPage to 2.
                if ((lastVisibleItem + 2) >= adapter.getItemCount() && dy > 0 && page ==
                        returnPage) {
                    page++;
                    mPresenter.getTalents(new TalentRequest("" + page, AppSettings.pageSize, "2",
                            userId, time, search));
                }
                // Reaching the very top row asks the header to expand.
                if (firstVisibleItem == 0) {
                    EventBus.getDefault().post(new HomeExpandEvent(true));
                }
            }
        });

        // Tracks pull gestures while the list cannot scroll further up, in raw screen pixels, to
        // collapse or expand the header.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // yLast: 0 = no gesture yet, 1 = first move seen, otherwise the start position
            float yLast = 0;
            float curY = 0;
            boolean hasCollapsed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first move only arms the tracker and the second records the start,
                        // since ACTION_DOWN is not handled here.
                        if (yLast == 0) {
                            yLast = 1;
                        } else if (yLast == 1) {
                            yLast = event.getRawY();
                        }

                        curY = event.getRawY();
                        LogUtils.i("yLast:" + yLast + "|curY:" + curY);
                        // Collapse needs a recorded start, the list at its top and the finger more
                        // than 20 px above the start, e.g. start 500 and now 470 gives 30;
                        // hasCollapsed limits it to one event until an expand.
                        if (!hasCollapsed && yLast != 1 && !recyclerView.canScrollVertically(-1) &&
                                yLast - curY > 20) {
                            LogUtils.i("折叠**********");
                            EventBus.getDefault().post(new HomeExpandEvent(false));
                            hasCollapsed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        curY = event.getRawY();
                        LogUtils.i("yLast:" + yLast + "|curY:" + curY);
                        // Expand needs a release more than 20 px below the start with the list at
                        // its top, e.g. start 400 and up at 430.
                        if (yLast > 1 && !recyclerView.canScrollVertically(-1) && curY - yLast >
                                20) {
                            LogUtils.i("展开*********");
                            EventBus.getDefault().post(new HomeExpandEvent(true));
                            hasCollapsed = false;
                        }
                        // Resetting to 0 makes the next gesture record a new start.
                        yLast = 0;
                        break;
                }
                // Returning false lets the RecyclerView still scroll with the same events.
                return false;
            }
        });

        if (isSearch) {
            textViewEmpty.setText("未找到相关才艺");
        }
        // The first load shows the loading view and fixes time; search fragments skip it and wait
        // for a SearchEvent.
        if (isInit && !isSearch) {
            showLoading();
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getTalents(new TalentRequest("" + page, AppSettings.pageSize, "2", userId, time, search));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Returning null leaves inflation of the @EFragment layout, and filling the @ViewById
        // fields, to the annotation handling before initViews runs.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so talent clicks and searches posted while
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }

    @Override
    public void scroll2Top() {
        super.scroll2Top();
        // Scrolls up only when rows exist and the top row is not fully visible; when already at
        // the top or empty it asks the header to expand instead.
        if (firstVisibleItem != 0 && !mData.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            EventBus.getDefault().post(new HomeExpandEvent(true));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Skips refreshes asked for before initViews has created the presenter.
        if (mPresenter != null) {
            returnPage = 0;
            page = 1;
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getTalents(new TalentRequest("" + page, AppSettings.pageSize, "2", userId, time, search));
        }
    }

    @Subscribe
    public void onEvent(NewTalentEvent event) {
        Intent intent = new Intent(getActivity(), NewTalentDetailActivity_.class);
        // event.position indexes mData directly, so it must match the adapter's row order; the id
        // goes out as a string extra.
        intent.putExtra("id", mData.get(event.position).getId() + "");
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        search = event.search;
        // An empty text still replaces search but sends nothing; a non-empty one restarts from
        // page 1 with a fresh time.
        if (!TextUtils.isEmpty(search)) {
            showLoading();
            page = 1;
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getTalents(new TalentRequest("" + page, AppSettings.pageSize, "2", userId, time,
                    search));
        }
    }

    @Override
    public void showTalents(Response<List<TalentResponse>> response) {
        stopLoading();
        // A failed answer changes no data and only stops the refresh spinner below.
        if (response.isSuccess()) {
            isInit = false;
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }
            if (response.getPage().getResult() == null || response.getPage().getResult()
                    .isEmpty()) {
                if (isSearch && page == 1) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-empty page moves both counters to the page number the server reports, e.g.
                // after requesting 3 both become 3 and load-more is allowed again.
                returnPage = response.getPage().getPageNo();
                page = returnPage;
                textViewEmpty.setVisibility(View.GONE);
            }
            // A page-1 answer replaces the list even when empty, so a refresh with no results
            // clears old rows; later pages append.
            if (page == 1) {
                mData.clear();
            }
            if (response.getPage().getResult() != null) {
                mData.addAll(response.getPage().getResult());
            }
            adapter.setData(mData);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void setPresenter(TalentContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
