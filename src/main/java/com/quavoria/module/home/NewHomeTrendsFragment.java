/*
 * A two-column staggered feed of trends, loaded page by page through
 * NewHomeTrendsContract.Presenter and shown with NewHomeTrendsAdapter. initViews reads the Type,
 * source and labelId arguments, builds a presenter, and wires up pull-to-refresh and scroll
 * paging. A labelId above -1 selects label requests; otherwise a set Type selects home requests.
 * refresh restarts at page 1 with a fresh timestamp, and showHomeTrends keeps page and returnPage
 * in step so that only one next-page request is pending at a time. While the fragment is started,
 * taps arrive as LabelTrendsEvent over EventBus and open detail or personal pages using the
 * fragment's own copy of the items.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.data.model.LabelTrendsEvent;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.source.LabelSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_trends_fragment)
public class NewHomeTrendsFragment extends BaseFragment implements NewHomeTrendsContract.View {
    /**
     * Type values that initViews switches on to choose the request filters.
     */
    public static final int HOTTEST = 0;
    public static final int NEWEST = 1;
    /**
     * Mirrors the adapter's list in the same order, because onEvent looks items up by adapter
     * position; showHomeTrends clears it on page 1 and appends to it on every success.
     */
    private List<TrendsResponse> mData = new ArrayList<>();
    private NewHomeTrendsAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private NewHomeTrendsContract.Presenter mPresenter;
    /**
     * page is the page last requested and returnPage the page last received; scroll paging fires
     * only while they are equal.
     */
    private int page = 1;
    private int firstVisibleItem, lastVisibleItem;
    private int returnPage = 0;
    private int total, pageSize;
    private int type = -1;
    private String isRecommend;
    private String square;
    private int labelId = -1;
    /**
     * Timestamp sent with every request; refresh sets it from the clock, and the first page's ext
     * value then replaces it for the later pages.
     */
    private String time;
    /**
     * Stays true until a response succeeds; while true, becoming visible triggers a refresh.
     */
    private boolean isInit = true;
    private int source;

    @ViewById(R.id.swipeRefresh_home_trends)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.recyclerView_label_trends)
    RecyclerView recyclerView;

    public static NewHomeTrendsFragment_ newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        NewHomeTrendsFragment_ instance = new NewHomeTrendsFragment_();
        instance.setArguments(bundle);
        return instance;
    }

    public static NewHomeTrendsFragment_ newInstance(Bundle bundle) {
        NewHomeTrendsFragment_ instance = new NewHomeTrendsFragment_();
        instance.setArguments(bundle);
        return instance;
    }

    @AfterViews
    void initViews() {
        // A missing Type or labelId defaults to -1, which the request choice treats as unset; a
        // missing source becomes 0.
        type = getArguments().getInt("Type", -1);
        source = getArguments().getInt("source");
        labelId = getArguments().getInt("labelId", -1);
        // mPresenter is filled only by setPresenter; this creates a presenter just when none has
        // been set, and the new object is not stored here.
        if (mPresenter == null) {
            new NewHomeTrendsPresenter(new HomeSource(), new LabelSource(), this);
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The two spans here match the two entries read from the position arrays in onScrolled.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new NewHomeTrendsAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPositions returns one entry per span; the larger of the two
                // is the last visible item overall.
                lastVisibleItem = Math.max(layoutManager.findLastVisibleItemPositions(null)[0], layoutManager.findLastVisibleItemPositions(null)[1]);
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
                // load the next page when scrolling down near the end and the previous page has arrived
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0 && page == returnPage) {
                    // Advancing page before the request makes it differ from returnPage, which
                    // blocks further calls until showHomeTrends sets them equal again. For
                    // example, with 20 items loaded, scrolling down to position 18 asks for page
                    // 2.
                    page += 1;
                    if (labelId > -1) {
                        mPresenter.getLabelTrends(new LabelTrendsRequest(page + "", AppSettings.pageSize,
                                0, labelId + "", time, source, 1));
                    } else if (type != -1) {
                        mPresenter.getHomeTrends(new HomeTrendsRequest(page + "", AppSettings.pageSize,
                                "2", isRecommend, square, AppSettings.userId, time));
                    }
                }
            }

        });
        // HOTTEST sets its filter and loads at once; NEWEST only sets its filter and waits for
        // setUserVisibleHint to refresh; any other Type leaves both filters null.
        switch (type) {
            case HOTTEST:
                isRecommend = "2";
                square = null;
                refresh();
                break;
            case NEWEST:
                square = "1";
                isRecommend = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With isInit still true no page has loaded successfully yet, so becoming visible starts
        // one; onCreate sets the flag back to true.
        if (isVisibleToUser && isInit) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Without a presenter this does nothing, so a call made before one is set loads nothing.
        if (mPresenter != null) {
            // Setting returnPage to 0 while page is 1 blocks scroll paging until page 1 comes
            // back.
            returnPage = 0;
            page = 1;
            time = AppSettings.format.format(System.currentTimeMillis());
            if (labelId > -1) {
                mPresenter.getLabelTrends(new LabelTrendsRequest(page + "", AppSettings.pageSize,
                        0, labelId + "", time, source, 1));
            } else if (type != -1) {
                mPresenter.getHomeTrends(new HomeTrendsRequest(page + "", AppSettings.pageSize,
                        "2", isRecommend, square, AppSettings.userId, time));
            }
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
        // Registering in onStart and unregistering in onStop means taps are handled only while the
        // fragment is started.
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

    @Subscribe
    public void onEvent(LabelTrendsEvent event) {
        // Every started instance on the default bus receives each LabelTrendsEvent; only the one
        // whose user-visible hint is set acts on it.
        if (getUserVisibleHint())
            switch (event.clickId) {
                case R.id.layout_label_trends:
                    Intent intent = new Intent(getActivity(), TrendsDetailActivity_.class);
                    Bundle bundle = new Bundle();
                    // event.position is an adapter position, and it is valid in mData because both
                    // lists are filled in the same order.
                    bundle.putString("trendsId", mData.get(event.position).getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.imageView_label_trends_avatar:
                    Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
                    person.putExtra("userId", mData.get(event.position).getUserId() + "");
                    startActivity(person);
                    break;
            }
    }

    @Override
    public void showHomeTrends(Response<List<TrendsResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            isInit = false;
            // Only the first page's ext value becomes the timestamp that later page requests
            // reuse.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }
            returnPage = response.getPage().getPageNo();
            // Syncing page to the received page lets the scroll guard fire again.
            page = returnPage;
            total = response.getPage().getTotalCount();
            pageSize = response.getPage().getPageSize();
            // Page 1 replaces both lists and jumps to the top; later pages are appended to both.
            if (page == 1) {
                mData.clear();
                adapter.setData(response.getPage().getResult());
                recyclerView.scrollToPosition(0);
            } else {
                adapter.addData(response.getPage().getResult());
            }
            mData.addAll(response.getPage().getResult());
        } else {
            // On failure page falls back to the last received page, so the next scroll asks for
            // the same page again: page 3 fails with returnPage 2, page becomes 2, and the next
            // scroll requests 3.
            page = returnPage;
        }
        // The refresh spinner is stopped after both successful and failed responses.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void setPresenter(NewHomeTrendsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
