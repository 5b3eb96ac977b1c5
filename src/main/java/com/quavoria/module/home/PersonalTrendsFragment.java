/*
 * Shows one user's trends as a paged, pull-to-refresh list and handles taps on its items; the user
 * id comes from the "userId" argument. initViews wires up the refresh and scroll listeners and
 * asks the presenter for the first page. showTrends, praised, unPraised and showTalentsOfTrends
 * are the presenter's callbacks. Item taps arrive as FollowEvents on the default EventBus, and
 * praise changes are sent to and received from other screens as PraiseEvents. The page, returnPage
 * and time fields are shared between the listeners and showTrends to keep paging in order.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PersonalTrendsRequest;
import com.quavoria.module.home.data.model.PraiseEvent;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.model.TalentOfTrendsResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_personal_list_fragment)
public class PersonalTrendsFragment extends BaseFragment implements PersonalTrendsContract.View {
    private LinearLayoutManager layoutManager;
    private PersonalTrendsAdapter adapter;
    @ViewById(R.id.recyclerView_personal)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefresh_personal)
    SwipeRefreshLayout swipeRefreshLayout;
    private int lastVisibleItem;
    private List<TrendsResponse> mData = new ArrayList<>();
    private PersonalTrendsContract.Presenter mPresenter;
    /**
     * isStart is true between onStart and onStop and gates FollowEvent handling; isPraising blocks
     * a second praise or unpraise request until the presenter's callback clears it.
     */
    private boolean isStart, isPraising;
    /**
     * Index of the item from the last handled FollowEvent; praised, unPraised and
     * showTalentsOfTrends apply their results to this index.
     */
    private int position;

    /**
     * Time anchor sent with every page request, formatted with AppSettings.format; it is set from
     * the clock on first load or refresh, then replaced by the ext value of the page-1 response so
     * later pages reuse it.
     */
    private String time;
    /**
     * page is the page being requested and returnPage the last page the server returned; they
     * differ only while a load-more request is pending.
     */
    private int page = 1, returnPage = 0, total, pageSize;

    /**
     * Cleared after the first successful load so that a rebuilt view does not request page 1
     * again.
     */
    private boolean isInit = true;

    /**
     * Returns the generated subclass so the annotated layout and views get set up; the user id
     * goes into the arguments, where every request and the adapter read it.
     */
    public static PersonalTrendsFragment_ newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        PersonalTrendsFragment_ fragment = new PersonalTrendsFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // The presenter's constructor calls setPresenter, which fills mPresenter, so the new
        // instance need not be kept here.
        if (mPresenter == null) {
            new PersonalTrendsPresenter(new HomeSource(), this);
        }

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with a fresh time anchor; showTrends then clears the
                // old items because the returned page number is 1.
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getTrends(new PersonalTrendsRequest(page + "",
                        AppSettings.pageSize, "2", getArguments().getString("userId"),
                        AppSettings.userId, time));
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The flag is true when the shown user is not the logged-in user.
        adapter = new PersonalTrendsAdapter(getActivity(), !AppSettings.userId.equals(getArguments().getString("userId")));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                EventBus.getDefault().post(new ScrollState(newState));

                // release the playing video once it has scrolled out of view
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (adapter.getPlayingPosition() != -1
                        && adapter.getPlayingPosition() > layoutManager.findLastVisibleItemPosition()
                        || adapter.getPlayingPosition() < layoutManager.findFirstVisibleItemPosition())) {
                    JCVideoPlayer.releaseAllVideos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last visible row is within two of the end while
                // scrolling down; for example, 20 items with last visible index 18 gives 20 >= 20.
                // Because page is incremented before the request, the page == returnPage check
                // blocks duplicates: once page goes from 1 to 2, further scroll events see 2 != 1
                // until showTrends sets returnPage to 2.
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0 && page == returnPage) {
                    page++;
                    mPresenter.getTrends(new PersonalTrendsRequest(page + "",
                            AppSettings.pageSize, "2", getArguments().getString("userId"),
                            AppSettings.userId, time));
                }
            }
        });
        // Only a successful response clears isInit, so until then each view build requests page 1.
        if (isInit) {
            time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.getTrends(new PersonalTrendsRequest(page + "",
                    AppSettings.pageSize, "2", getArguments().getString("userId"),
                    AppSettings.userId, time));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStart = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the view may be built again in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets the generated subclass inflate the @EFragment layout.
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStart = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the presenter's subscriptions cancels pending requests, so no callback reaches
        // this destroyed fragment.
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(FollowEvent event) {
        // Only a started fragment acts on the event, so stopped instances ignore FollowEvents
        // posted to the shared bus; the index is saved because later presenter callbacks use it.
        if (isStart) {
            position = event.position;
            TrendsResponse trends = mData.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("userId", trends.getUserId() + "");
            bundle.putString("trendsId", trends.getId() + "");
            bundle.putString("isPraised", trends.getIsLike() + "");
            // The click id picks the action: picture, content or comment opens the detail screen
            // with the bundle; either share id opens the share menu; praise toggles the like; 0
            // loads the talent data for the item.
            switch (event.clickId) {
                case R.id.img_follow_picture:
                case R.id.textView_follow_content:
                case R.id.textView_follow_comment:
                    Intent detail = new Intent(getActivity(), TrendsDetailActivity_.class);
                    detail.putExtras(bundle);
                    startActivity(detail);
                    break;
                case R.id.textView_square_share:
                case R.id.textView_follow_share:
                    ShareUtils.showShareMenu(getActivity(), trends.getText(),
                            "分享自“" + trends.getName() + "”的纯氧作品，一起来看~",
                            Utils.getImgUrl(trends.getCover(), "@128h_128w.png"),
                            Constant.SHARE_TRENDS + trends.getId());
                    break;
                case R.id.textView_follow_praise:
                    if (LoginUtils.isLogin()) {
                        if (!isPraising) {
                            isPraising = true;
                            // A getIsLike() value of 1 means the item is liked, so the tap removes
                            // the like; any other value adds one.
                            if (trends.getIsLike() == 1) {
                                mPresenter.unPraise(new PraiseRequest(AppSettings.userId, trends.getId() + ""));
                            } else {
                                mPresenter.praise(new PraiseRequest(AppSettings.userId, trends.getId() + ""));
                            }
                        }
                    } else {
                        LoginUtils.checkAndLogin(getActivity());
                    }
                    break;
                case 0:
                    mPresenter.getTalentOfTrends(new DetailRequest(trends.getId() + ""));
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(PraiseEvent event) {
        // Events this fragment posted carry its own name as their source and are skipped, since
        // praised and unPraised have already updated the adapter.
        if (!"PersonalTrendsFragment".equals(event.getFrom())) {
            for (int i = 0; i < mData.size(); i++) {
                // Ids are compared as strings and the loop does not stop at a match, so every item
                // with that id is updated.
                if ((mData.get(i).getId() + "").equals(event.getTrendsId())) {
                    if (event.isPraised()) {
                        adapter.praise(i);
                    } else {
                        adapter.unPraise(i);
                    }
                }
            }
        }
    }

    @Override
    public void showTrends(Response<List<TrendsResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            isInit = false;
            // Only the page-1 response resets the time anchor, which keeps later pages tied to the
            // same snapshot.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }
            // Setting both fields to the returned page number lets the scroll listener request the
            // next page again.
            returnPage = response.getPage().getPageNo();
            page = returnPage;
            total = response.getPage().getTotalCount();
            pageSize = response.getPage().getPageSize();
            // Page 1 replaces the list, as after a refresh; any later page is appended.
            if (page == 1) {
                mData.clear();
            }
            mData.addAll(response.getPage().getResult());
            adapter.setData(mData);
        }
        // The refresh indicator is stopped whether or not the response succeeded.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void praised(Response<String> response) {
        isPraising = false;
        if (response.isSuccess()) {
            // Applies the result to the item saved from the FollowEvent, then posts a PraiseEvent
            // tagged with this fragment's name so other screens update and this one skips its own
            // post.
            adapter.praise(position);
            EventBus.getDefault().post(new PraiseEvent(mData.get(position).getId() + "", true, "PersonalTrendsFragment"));
        }
    }

    @Override
    public void unPraised(Response<String> response) {
        isPraising = false;
        if (response.isSuccess()) {
            // Works like praised, but removes the like and posts false in the event.
            adapter.unPraise(position);
            EventBus.getDefault().post(new PraiseEvent(mData.get(position).getId() + "", false, "PersonalTrendsFragment"));
        }
    }

    @Override
    public void showTalentsOfTrends(Response<TalentOfTrendsResponse> response) {
        if (response.isSuccess()) {
            // Shows the talent data on the item saved from the FollowEvent.
            adapter.showTalent(position, response);
        }
    }

    @Override
    public void setPresenter(PersonalTrendsContract.Presenter presenter) {
        // Called from the presenter's constructor.
        mPresenter = presenter;
    }
}
