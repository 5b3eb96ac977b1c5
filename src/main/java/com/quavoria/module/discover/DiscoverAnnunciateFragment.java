/*
 * Shows a paged, pull-to-refresh list of announcements, either for a user or in search mode, and
 * requests pages through AnnunciatePresenter. Data flows from a request built here, through the
 * presenter, back into showAnnunciate, which appends to mData and pushes a copy to the adapter.
 * Paging relies on page (last requested) and returnPage (last page confirmed with results): more
 * is loaded only when the two match, and refresh, search and the first load restart from page 1.
 * The refresh time sent with each request is replaced by the server's value after page 1. EventBus
 * events open details, run searches and report scrolling, but only while the fragment is started.
 */
package com.quavoria.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.model.NewAnnunciateEvent;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.quavoria.module.home.data.model.HomeExpandEvent;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.model.SearchEvent;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_personal_list_fragment)
public class DiscoverAnnunciateFragment extends BaseFragment implements AnnunciateContract.View {
    private NewAnnunciateAdapter adapter;
    private LinearLayoutManager layoutManager;
    @ViewById(R.id.swipeRefresh_personal)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.recyclerView_personal)
    RecyclerView recyclerView;
    @ViewById(R.id.textView_personal_empty)
    TextView textViewEmpty;
    private AnnunciateContract.Presenter mPresenter;

    private String userId;
    private String search;
    private String time;
    /**
     * Search mode disables pull-to-refresh, skips the automatic first load, and shows a "not
     * found" message when page 1 is empty.
     */
    private boolean isSearch;
    private List<AnnunciateResponse> mData = new ArrayList<>();


    // 列表当前可见的首尾位置
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Both page counters are compared in onScrolled: 0 in returnPage means no page has come back
     * with results since the last reset.
     */
    private int page = 1;
    private int returnPage = 0;
    /**
     * Set in onCreate and cleared after the first successful response. A rebuilt view of the same
     * instance therefore skips the automatic load and shows the data it already holds.
     */
    private boolean isInit = true;

    /**
     * Missing arguments read as defaults: isSearch becomes false for this variant, and userId
     * becomes null for the other one.
     */
    public static DiscoverAnnunciateFragment_ newInstance(String userId) {

        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        DiscoverAnnunciateFragment_ instance = new DiscoverAnnunciateFragment_();
        instance.setArguments(bundle);
        return instance;
    }

    public static DiscoverAnnunciateFragment_ newInstance(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        DiscoverAnnunciateFragment_ instance = new DiscoverAnnunciateFragment_();
        instance.setArguments(bundle);
        return instance;
    }

    @AfterViews
        // 初始化控件
    void initViews() {
        // Creating the presenter also sets mPresenter through setPresenter. The null check keeps
        // one presenter across view rebuilds.
        if (mPresenter == null) {
            mPresenter = new AnnunciatePresenter(new DiscoverSource(), this);
        }
        userId = getArguments().getString("userId");
        isSearch = getArguments().getBoolean("isSearch");
        // 下拉刷新
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        // 下拉刷新
        swipeRefreshLayout.setEnabled(!isSearch);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As in refresh(), load-more waits for the page-1 response.
                returnPage = 0;
                page = 1;
                //记录刷新时间
                time = AppSettings.format.format(System.currentTimeMillis());
                // Unlike refresh(), this request includes the current search text.
                mPresenter.getAnnunciate(new AnnunciateRequest("" + page, AppSettings.pageSize, "2", userId, time, null, search));
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //适配器
        adapter = new NewAnnunciateAdapter(getActivity(), userId);
        // A new view of this instance shows the list already loaded.
        adapter.setData(mData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //上拉加载更多
        //当此recyclerView滚动时调用。
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动状态更改处被调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new ScrollState(newState));
            }
            //滑动
            //加载更多
            //判断列表剩下2个项目时调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires only on downward scrolls that come within 2 rows of the end, e.g. with 20
                // items a last visible index of 18 triggers it (18+2 >= 20).
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0) {
                    // Ensures only one load-more request at a time. After a page comes back empty,
                    // page stays one ahead of returnPage and loading stops, e.g. page 3 empty
                    // leaves page=3 and returnPage=2.
                    if (page == returnPage) {
                        page++;
                        mPresenter.getAnnunciate(new AnnunciateRequest("" + page, AppSettings.pageSize, "2", userId, time, null, search));
                    }
                }
                // Uses the first completely visible row, so the header expands only when row 0 is
                // fully shown.
                if (firstVisibleItem == 0) {
                    EventBus.getDefault().post(new HomeExpandEvent(true));
                }
            }
        });
        //搜索模式下的空结果提示
        if (isSearch) {
            textViewEmpty.setText("未找到相关需求");
        }
        // 首次加载且不是搜索模式
        if (isInit && !isSearch) {
            //记录刷新时间
            time = AppSettings.format.format(System.currentTimeMillis());
            // The first automatic load happens only once per fragment instance and never in search
            // mode.
            mPresenter.getAnnunciate(new AnnunciateRequest("" + page, AppSettings.pageSize, "2", userId, time, null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while stopped are
        // not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //滚动到顶部
    @Override
    public void scroll2Top() {
        super.scroll2Top();
        // 不在顶部且有数据时滚动到顶部，否则展开头部
        if (firstVisibleItem != 0 && !mData.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            EventBus.getDefault().post(new HomeExpandEvent(true));
        }
    }

    //刷新，从第一页重新加载并记录刷新时间
    @Override
    public void refresh() {
        super.refresh();
        if (mPresenter != null) {
            // Resetting returnPage to 0 blocks load-more until the page-1 response arrives.
            returnPage = 0;
            page = 1;
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getAnnunciate(new AnnunciateRequest("" + page, AppSettings.pageSize, "2", userId, time, null));
        }
    }

    //跳转到通告详情界面
    @Subscribe
    public void onEvent(NewAnnunciateEvent event) {
        Intent intent = new Intent(getActivity(), AnnunciateDetailActivity_.class);
        // event.position is treated as an index into mData, which assumes the adapter shows the
        // same order as mData.
        intent.putExtra("id", mData.get(event.position).getId() + "");
        startActivity(intent);
    }

    //按关键字搜索
    @Subscribe
    public void onEvent(SearchEvent event) {
        search = event.search;
        if (!TextUtils.isEmpty(search)) {
            showLoading();
            // Starts the new search at page 1, so its first response clears the previous results.
            page = 1;
            //记录刷新时间
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getAnnunciate(new AnnunciateRequest("" + page, AppSettings.pageSize, "2", userId, time, null, search));
        }
    }

    @Override
    public void showAnnunciate(Response<List<AnnunciateResponse>> responseList) {
        stopLoading();
        if (responseList.isSuccess()) {
            isInit = false;
            //第一页时记录服务器返回的刷新时间
            if (responseList.getPage().getPageNo() == 1) {
                // Later pages are requested with the server's time from page 1 instead of the
                // local timestamp.
                time = responseList.getPage().getExt();
            }
            if (responseList.getPage().getResult() == null || responseList.getPage().getResult().isEmpty()) {
                //搜索却查询不到
                if (isSearch && page == 1) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // Only a non-empty page moves returnPage and page forward. This is what allows the
                // next load-more.
                returnPage = responseList.getPage().getPageNo();
                page = returnPage;
                textViewEmpty.setVisibility(View.GONE);
            }
            // 第一页清空数据
            if (page == 1) {
                mData.clear();
            }
            if (responseList.getPage().getResult() != null) {
                mData.addAll(responseList.getPage().getResult());
            }
            // Gives the adapter a fresh copy each time. The adapter never shares mData.
            adapter.setData(mData);
        }
        if (swipeRefreshLayout != null) {
            // Runs for failed responses too, so the pull-to-refresh spinner always stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(AnnunciateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests so that showAnnunciate is not called after destruction.
        mPresenter.unSubscribe();
    }

}
