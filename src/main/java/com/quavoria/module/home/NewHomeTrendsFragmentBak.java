/*
 * Shows a two-column staggered list of trend posts and loads more pages as the user scrolls. Posts
 * are loaded for a label when a labelId argument is given, or for the home feed by type otherwise.
 * Requests go through the presenter, which calls showHomeTrends on the main thread with each
 * reply, and page and returnPage together allow only one load-more request at a time. The fragment
 * listens on the default EventBus only between onStart and onStop, and handles item clicks only
 * while it is the visible page. The first load comes from initViews or setUserVisibleHint,
 * whichever finds the presenter ready while isInit is still true.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.home.data.model.HomeExpandEvent;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.data.model.LabelTrendsEvent;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.source.LabelSource;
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

/***
 * @class 动态
 */
@EFragment(R.layout.label_trends_fragment)
public class NewHomeTrendsFragmentBak extends BaseFragment implements NewHomeTrendsContract.View {

    private NewHomeTrendsContract.Presenter mPresenter;
    @ViewById(R.id.recyclerView_label_trends)
    RecyclerView recyclerView;
    private NewHomeTrendsAdapter adapter;
    /**
     * Mirrors the adapter's items so that click positions from LabelTrendsEvent can be looked up
     * here; it is cleared on page 1 and appended to on later pages.
     */
    private List<TrendsResponse> mData = new ArrayList<>();
    private int lastVisibleItem;
    private int firstVisibleItem;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * page is the page being requested and returnPage is the last page that came back, so they
     * differ only while a request is in flight. Example: after page 1 arrives both are 1; a scroll
     * near the end sets page to 2 and sends a request; further scrolls send nothing until the
     * reply sets returnPage to 2.
     */
    private int page = 1;
    private int returnPage = 0;
    private int total;
    private int pageSize;
    private int type = -1;
    /**
     * Timestamp sent with every request. refresh stamps the current time, and the first-page reply
     * swaps in its ext value, so later pages reuse what came back with page 1.
     */
    private String time;
    private String isRecommend;
    private String square;
    private int labelId = -1;
    private int source;
    public static final int HOTTEST = 0;
    public static final int NEWEST = 1;
    /**
     * Stays true until the first successful reply; while it is true, becoming visible triggers a
     * load.
     */
    private boolean isInit = true;

    /**
     * Creates the generated NewHomeTrendsFragment_ with only a type argument, so labelId stays -1
     * and the home feed is used.
     */
    public static NewHomeTrendsFragment_ newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        NewHomeTrendsFragment_ fragment = new NewHomeTrendsFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NewHomeTrendsFragment_ newInstance(Bundle bundle) {
        NewHomeTrendsFragment_ fragment = new NewHomeTrendsFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }


    //onCreateView 被 override，让子类去确定View
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initViews() {

        // type and labelId default to -1 when absent. A labelId above -1 takes priority over type
        // in every request, and with both at -1 no request is sent.
        type = getArguments().getInt("Type", -1);
        source = getArguments().getInt("source");
        // 标签接口
        labelId = getArguments().getInt("labelId", -1);

        // The presenter constructor calls setPresenter on this view, so creating it is enough to
        // fill mPresenter.
        if (mPresenter == null)
            new NewHomeTrendsPresenter(new HomeSource(), new LabelSource(), this);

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
                // Takes the larger of the last visible positions in the two spans; index 1 exists
                // only because the layout manager is built with a span count of 2.
                lastVisibleItem = Math.max(layoutManager.findLastVisibleItemPositions(null)[0], layoutManager.findLastVisibleItemPositions(null)[1]);
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPositions(null)[0];

                // Loads more when the list is within two items of the end while scrolling down.
                // Example: with 20 items and last visible index 18, 18 + 2 >= 20, so page 2 is
                // requested if no request is pending.
                if ((lastVisibleItem + 2) >= adapter.getItemCount() && (dy > 0)) {
                    if (page == returnPage) {
                        page++;

                        if (labelId > -1) {
                            // 标签
                            mPresenter.getLabelTrends(new LabelTrendsRequest(page + "", AppSettings.pageSize, 0, labelId + "", time, source, 1));
                        } else if (type != -1) {
                            // 首页动态
                            mPresenter.getHomeTrends(new HomeTrendsRequest(page + "", AppSettings.pageSize, "2", isRecommend, square, AppSettings.userId, time));
                        }
                    }
                }

                if (firstVisibleItem == 0) {
                }
            }
        });

        // HOTTEST loads as soon as views exist. NEWEST and label lists wait for
        // setUserVisibleHint unless they are visible already. Any other type leaves isRecommend
        // and square null.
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
        }
        // A page shown first got its visible hint before its views and presenter existed, so
        // that load is made now.
        if (type != HOTTEST && getUserVisibleHint() && isInit) {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before initViews, in which case refresh does nothing because the presenter
        // is still null. Gating on isInit stops later swipes back to this page from reloading it.
        super.setUserVisibleHint(isVisibleToUser);
        // 第一次展示界面
        if (isVisibleToUser && isInit) {
            refresh();
        }
    }

    /**
     * 滚动到顶部
     */
    @Override
    public void scroll2Top() {
        // firstVisibleItem is updated only on scroll and starts at 0, so a list that was never
        // scrolled counts as at the top. In that case, or when the list is empty,
        // HomeExpandEvent(true) is posted instead of scrolling.
        if (firstVisibleItem == 0 || mData.isEmpty()) {
            EventBus.getDefault().post(new HomeExpandEvent(true));
        } else {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void refresh() {
        if (mPresenter != null) {
            // Resetting returnPage to 0 makes it differ from page, which blocks scroll loads until
            // the first page returns.
            returnPage = 0;
            page = 1;
            time = AppSettings.format.format(System.currentTimeMillis());
            if (labelId > -1) {
                mPresenter.getLabelTrends(new LabelTrendsRequest(page + "", AppSettings.pageSize, 0, labelId + "", time, source, 1));
            } else if (type != -1) {
                mPresenter.getHomeTrends(new HomeTrendsRequest(page + "", AppSettings.pageSize, "2", isRecommend, square, AppSettings.userId, time));
            }
        }
    }

    @Subscribe
    public void onEvent(LabelTrendsEvent event) {
        // Every registered fragment receives the same event, so only the one on screen opens the
        // detail or profile page; event.position indexes mData.
        if (getUserVisibleHint()) {
            switch (event.clickId) {
                case R.id.layout_label_trends:
                    Intent intent = new Intent(getActivity(), TrendsDetailActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("trendsId", mData.get(event.position).getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.imageView_label_trends_avatar:
                    // 头像点击
                    Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
                    person.putExtra("userId", "" + mData.get(event.position).getUserId());
                    startActivity(person);
                    break;
            }
        }
    }

    @Override
    public void showHomeTrends(Response<List<TrendsResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            isInit = false;
            // Only the first page's ext replaces time, which keeps later pages on the same
            // timestamp.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }
            returnPage = response.getPage().getPageNo();
            page = returnPage;
            total = response.getPage().getTotalCount();
            pageSize = response.getPage().getPageSize();
            if (page == 1) {
                mData.clear();
                adapter.setData(response.getPage().getResult());
                recyclerView.scrollToPosition(0);
            } else {
                adapter.addData(response.getPage().getResult());
            }
            mData.addAll(response.getPage().getResult());
        } else {
            // On failure, page rolls back to the last page received, so the next scroll near the
            // end requests the same page again.
            page = returnPage;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions drops replies still in flight, so none reaches this fragment
        // after it is destroyed.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(NewHomeTrendsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
