/*
 * Shows the followed users' trends as a paged list with pull-to-refresh and load-on-scroll, and
 * handles taps, praise and praise sync with other screens through the EventBus. Requests go
 * through a FollowPresenter, which answers on showTrends, praised and unPraised. Paging uses two
 * counters: page is the page last asked for and returnPage the one last received, and a new page
 * is asked only when they match. The list loads when the tab becomes visible and stays loaded
 * until a login or a new trend marks it stale.
 */
package com.quavoria.module.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.account.data.model.LoginEvent;
import com.quavoria.module.follow.data.model.FollowRequest;
import com.quavoria.module.follow.data.source.FollowSource;
import com.quavoria.module.home.PersonalPageActivity_;
import com.quavoria.module.home.TrendsDetailActivity_;
import com.quavoria.module.home.data.model.PraiseEvent;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.picture.data.model.TrendsReleaseEvent;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注: trends of the users I follow, paged, with praise; a tap opens the trend.
 */
@EFragment(R.layout.follow_fragment)
public class FollowFragment extends BaseFragment implements FollowContract.View {
    /**
     * One instance is shared (MainActivity gives it its presenter in onCreate). A fragment the
     * fragment manager restores (the activity recreated) takes its place in onCreate, and a
     * destroyed one gives it up.
     */
    private static FollowFragment_ instance = null;

    public static FollowFragment_ newInstance() {
        if (instance == null) {
            instance = new FollowFragment_();
        }
        return instance;
    }

    @ViewById(R.id.swipeRefresh_follow)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.recyclerView_follow)
    RecyclerView recyclerView;
    @ViewById(R.id.textView_follow_empty)
    TextView textViewEmpty;

    private FollowContract.Presenter mPresenter;
    private FollowAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The fragment's own page list; the adapter keeps a separate copy made in setData, but both
     * hold the same TrendsResponse objects.
     */
    private List<TrendsResponse> mData = new ArrayList<>();
    /**
     * Time value sent with every page request; set to local time in refresh, then replaced by the
     * server's ext from page 1.
     */
    private String time;
    /**
     * They differ only while a request is outstanding, e.g. page 1 against returnPage 0 right
     * after refresh.
     */
    private int page = 1, returnPage = 0;
    /**
     * Row of the last handled tap, read again by praised and unPraised when the answer arrives.
     */
    private int position;
    /**
     * Set while a praise or unpraise request is outstanding, so repeated taps send nothing.
     */
    private boolean isPraising;
    /**
     * True until a first page arrives, or again after a login or a new trend.
     */
    private boolean isInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = (FollowFragment_) this;
        // Kept registered while hidden, so a login or a new trend marks the list for reloading.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves inflating R.layout.follow_fragment to the generated
        // FollowFragment_ subclass.
        return null;
    }

    @AfterViews
    void initViews() {
        // The FollowPresenter constructor calls setPresenter(this), so mPresenter gets set without
        // an assignment here; a presenter already given by the activity is kept.
        if (mPresenter == null) {
            new FollowPresenter(new FollowSource(), new HomeSource(), this);
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new FollowAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // next page within two rows of the end, once the previous page has arrived
                if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()
                        && dy > 0 && page == returnPage) {
                    // Example: page 1 arrived (page = returnPage = 1); scrolling down until row 18
                    // of 20 is the last visible asks page 2, and until it arrives page 2 against
                    // returnPage 1 blocks more requests. dy > 0 keeps upward scrolls from loading.
                    page++;
                    mPresenter.getTrends(new FollowRequest(page + "", AppSettings.pageSize, AppSettings.userId, time));
                }
            }
        });
        if (isMenuVisible()) {
            refresh();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Menu visibility doubles as tab visibility: the view is hidden, not removed, and getView
        // is null until the view exists.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            // Loads only while isInit holds, so coming back to the tab does not reload a list
            // already shown.
            if (menuVisible && isInit) {
                refresh();
            }
        }
    }

    @Override
    public void refresh() {
        // Both are null until initViews runs; a refresh asked earlier is dropped, and initViews or
        // setMenuVisibility asks again later.
        if (mPresenter != null && recyclerView != null) {
            page = 1;
            // returnPage 0 against page 1 holds back the scroll loader until page 1 arrives.
            returnPage = 0;
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getTrends(new FollowRequest(page + "", AppSettings.pageSize, AppSettings.userId, time));
        }
    }

    @Override
    public void scroll2Top() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is still this one, so a newer fragment that took
        // over in onCreate keeps its place.
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            // Drops pending requests so no answer reaches this destroyed fragment's views.
            mPresenter.unSubscribe();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        reload();
    }

    @Subscribe
    public void onEvent(TrendsReleaseEvent event) {
        reload();
    }

    private void reload() {
        // Marks the list stale even while hidden; the next setMenuVisibility(true) reloads it.
        isInit = true;
        if (isMenuVisible()) {
            refresh();
        }
    }

    /**
     * Other adapters post FollowEvent too: only the shown tab acts.
     */
    @Subscribe
    public void onEvent(FollowEvent event) {
        // Positions from other lists can exceed this list's size, hence the range check before
        // get.
        if (!isResumed() || !isMenuVisible() || event.position >= mData.size()) {
            return;
        }
        // Kept for praised and unPraised, which answer after this method returns.
        position = event.position;
        TrendsResponse trends = mData.get(position);
        switch (event.clickId) {
            case R.id.img_follow_picture:
            case R.id.textView_follow_content:
            case R.id.textView_follow_comment:
                Intent detail = new Intent(getActivity(), TrendsDetailActivity_.class);
                detail.putExtra("userId", trends.getUserId() + "");
                detail.putExtra("trendsId", trends.getId() + "");
                detail.putExtra("isPraised", trends.getIsLike() + "");
                startActivity(detail);
                break;
            case R.id.imageView_follow_avatar:
                Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
                person.putExtra("userId", trends.getUserId() + "");
                startActivity(person);
                break;
            case R.id.textView_follow_share:
                ShareUtils.showShareMenu(getActivity(), trends.getText(),
                        "分享自“" + trends.getName() + "”的纯氧作品，一起来看~",
                        Utils.getImgUrl(trends.getCover(), "@128h_128w.png"),
                        Constant.SHARE_TRENDS + trends.getId());
                break;
            case R.id.textView_follow_praise:
                // Not signed in: starts the login flow and sends no request.
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(getActivity());
                } else if (!isPraising) {
                    isPraising = true;
                    PraiseRequest request = new PraiseRequest(AppSettings.userId, trends.getId() + "");
                    // The row's current state picks the call: a praised row is unpraised, any
                    // other is praised.
                    if (trends.getIsLike() == 1) {
                        mPresenter.unPraise(request);
                    } else {
                        mPresenter.praise(request);
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(PraiseEvent event) {
        // Events this fragment posted itself are skipped, since its row was already updated in
        // praised or unPraised; adapter is null before initViews.
        if ("FollowFragment".equals(event.getFrom()) || adapter == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if ((mData.get(i).getId() + "").equals(event.getTrendsId())) {
                if (event.isPraised()) {
                    adapter.praise(i);
                } else {
                    adapter.unPraise(i);
                }
            }
        }
    }

    @Override
    public void showTrends(Response<List<TrendsResponse>> response) {
        if (response.isSuccess()) {
            isInit = false;
            // Page 1 starts a new list and takes the server's ext as the time sent with following
            // pages.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
                mData.clear();
            }
            returnPage = response.getPage().getPageNo();
            // On success both counters equal the page received, which lets the scroll loader ask
            // the next one.
            page = returnPage;
            mData.addAll(response.getPage().getResult());
            adapter.setData(mData);
        } else {
            // On failure page falls back to returnPage: page 3 failing after page 2 leaves page 2,
            // so the next scroll asks page 3 again.
            page = returnPage;
        }
        textViewEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void praised(Response<String> response) {
        // Cleared whatever the answer, so a failed request does not block later taps.
        isPraising = false;
        if (response.isSuccess()) {
            adapter.praise(position);
            // Tells other screens; the "FollowFragment" tag makes this fragment's own PraiseEvent
            // handler skip it.
            EventBus.getDefault().post(new PraiseEvent(mData.get(position).getId() + "", true, "FollowFragment"));
        }
    }

    @Override
    public void unPraised(Response<String> response) {
        isPraising = false;
        if (response.isSuccess()) {
            adapter.unPraise(position);
            EventBus.getDefault().post(new PraiseEvent(mData.get(position).getId() + "", false, "FollowFragment"));
        }
    }

    @Override
    public void setPresenter(FollowContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
