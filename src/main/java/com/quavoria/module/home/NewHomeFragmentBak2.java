/*
 * Builds a home screen with an auto-turning image banner, two horizontal lists (reds and
 * recommended talents) and a tabbed pager of trend pages, all inside a pull-to-refresh scroll
 * view. initView runs once the views are bound. It sizes the views, wires the listeners and asks
 * the presenter for banners, reds, labels and talents. Each answer returns through a show* method,
 * which copies the result into its list field and hands it to an adapter or the banner. showLabels
 * rebuilds the lists that HomePagerAdapter reads, so the pager has no pages until labels arrive.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quavoria.R;
import com.quavoria.main.EventDetailActivity_;
import com.quavoria.main.TurnEvent;
import com.quavoria.module.discover.NewSquareActivity_;
import com.quavoria.module.home.data.model.BannerResponse;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.module.home.data.model.HomeExpandEvent;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.model.RecommendTalentResponse;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.LabelSetActivity_;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomNestedScrollView;
import com.fenlaro.library.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: Home Fragment
 */
@EFragment(R.layout.home_new_fragment_bak2)
public class NewHomeFragmentBak2 extends BaseFragment implements HomeContract.View {

    private static NewHomeFragment_ instance; // Fragment 的实例
    private HomePagerAdapter adapter;
    private NewHomeRedsAdapter horizontalAdapter;
    private NewHomeTalentAdapter talentAdapter;

    private LinearLayoutManager layoutManager; // Reds的 LayoutManager
    private LinearLayoutManager talentLayoutManager; // Talent的 LayoutManager

    /**
     * In milliseconds; every startTurning call in this class uses it, so pausing and resuming keep
     * the same pace.
     */
    private final long delayTime = 4000L; // 轮播的间隔时间

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view of its own; a subclass that wants a view must inflate the layout itself
        // when this returns null.
        ScreenUtils.noStatusBar(getActivity());
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so HomeEvent taps are delivered even
        // while the view is hidden or destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Assumes setPresenter has already run; if mPresenter is still null this throws after the
        // bus is already unregistered.
        mPresenter.unSubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isTurning check keeps the banner from being stopped twice or restarted while already
        // turning; the same pattern is used in onResume and onHiddenChanged.
        if (banner.isTurning()) {
            banner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!banner.isTurning()) {
            banner.startTurning(delayTime);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment stays resumed, so onPause never runs for it; this handler stops and
        // restarts the banner when show and hide toggle it.
        if (hidden) {
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        } else {
            if (!banner.isTurning()) {
                banner.startTurning(delayTime);
            }
        }
    }

    @Subscribe
    public void onEvent(final HomeExpandEvent event) {
    }

    /**
     * After showLabels this list and titles have equal size and the same order, so index i of both
     * is the same tab; before that, both are empty.
     */
    private List<NewHomeTrendsFragment> fragments = new ArrayList<>(); // 所有的Fragment

    @ViewById
    ViewPager viewPager; // 滚动动态viewPager
    @ViewById
    TabLayout tabs; // 滚动动态上面的标签

    /**
     * Only setPresenter assigns this field; the presenter built in initView is not stored here
     * directly.
     */
    HomeContract.Presenter mPresenter; // Presenter

    private List<HomeLabelResponse> titles = new ArrayList<>(); // 所有标签名
    private List<RedsResponse> reds = new ArrayList<>(); // 所有 Reds
    private List<BannerResponse> banners = new ArrayList<>(); // 所有 Banner
    private List<RecommendTalentResponse> talents = new ArrayList<>(); // 所有 推荐的达人

    @AfterViews
    void initView() {
        if (mPresenter == null) {
            // The new presenter is discarded here, so every later mPresenter call depends on
            // setPresenter having been called by then.
            new HomePresenter(new HomeSource(), this);
        }

        // Worked example: 1920 screen − 132 tabs (44dp at density 3) − 144 navigation bar − 150
        // (50dp at density 3) − 72 status bar = 1422 px for the pager. The tabs are not laid out
        // yet, so their height is the one their layout gives.
        final int viewPagerHeight = ScreenUtils.getHeight(getActivity()) - tabs.getLayoutParams().height - ScreenUtils.getNavigationBarHeight(getActivity()) - ScreenUtils.dip2px(getActivity(), 50) - ScreenUtils.getStatusBarHeight(getActivity());

        // Below Lollipop the status spacer keeps its layout size and visibility and the gradient
        // gets no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity())));
            statusView.setVisibility(View.VISIBLE);
            relativeLayoutGradient.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        // canScrollVertically(1) is true while content remains below, so the status strip is clear
        // while scrolling and turns primary dark only at the very bottom.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollView.canScrollVertically(1)) {
                    statusView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    statusView.setBackgroundResource(R.color.colorPrimaryDark);
                }
            }
        });
        // Gives the pager a fixed height so it can sit inside the nested scroll view; without it
        // the pager could not size itself there.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        // All three show methods call setRefreshing(false), so the spinner stops when the first of
        // banner, reds or talents answers, not the last.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getBanner();
                mPresenter.getReds();
                // Labels are not requested again on refresh, so the tab set stays as it was.
                mPresenter.getRecommendTalent(new UserIdRequest(AppSettings.userId));
                // Only the visible trends page reloads; the other pages keep their data until
                // selected and refreshed. Before the labels arrive there is no page yet.
                if (fragments.size() > viewPager.getCurrentItem()) {
                    fragments.get(viewPager.getCurrentItem()).refresh();
                }
            }
        });

        // Height is half the stored width, for example 1080 px wide gives 540 px tall.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(AppSettings.width, AppSettings.width * 8 / 16));
        // Must run before any show* method, because showReds and showRecommendTalent call the
        // adapters created in initHeader.
        initHeader();
        adapter = new HomePagerAdapter();
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from getPageTitle, so the tabs follow titles
        // whenever the adapter is notified.
        tabs.setupWithViewPager(viewPager);

        // A single showLoading is matched by three stopLoading calls, one in each of showBanner,
        // showReds and showRecommendTalent.
        showLoading();
        mPresenter.getBanner();
        mPresenter.getReds();
        mPresenter.getLabels(new UserIdRequest(AppSettings.userId));
        //get recommend talent
        mPresenter.getRecommendTalent(new UserIdRequest(AppSettings.userId));
    }

    @ViewById(R.id.banner_home_new)
    ConvenientBanner banner; // 轮播图控件
    @ViewById(R.id.recyclerView_home_new)
    RecyclerView recyclerView; // Reds的 RecyclerView
    @ViewById(R.id.recyclerView_home_talent)
    RecyclerView recyclerViewTalent; // 推介达人的 RecyclerView
    @ViewById(R.id.swipeRefresh_home_new)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.view_status_home)
    View statusView;
    @ViewById(R.id.scrollView_home)
    CustomNestedScrollView scrollView;
    @ViewById(R.id.layout_home_banner_gradient)
    RelativeLayout relativeLayoutGradient;

    // 初始化头部
    private void initHeader() {
        // 初始化轮播
        banner
                .setPageIndicator(new int[]{R.mipmap.home_point_normal, R.mipmap.home_point_chosen})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // banners and the banner pages come from the same response, so this guard
                        // only matters if a click lands on a position beyond the stored list.
                        if (position >= banners.size()) {
                            return;
                        }
                        // getIsUser picks the target: 0 opens a web page with name and url, 1 to 5
                        // open user, trend, talent, announcement or label screens. getUserId
                        // serves as the id in each of those five, and any other value does
                        // nothing.
                        switch (banners.get(position).getIsUser()) {
                            //web
                            case 0: {
                                Intent intent = new Intent(getActivity(), EventDetailActivity_.class);
                                intent.putExtra("title", banners.get(position).getName());
                                intent.putExtra("url", banners.get(position).getUrl());
                                startActivity(intent);
                                break;
                            }
                            //user
                            case 1: {
                                Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                                // Concatenating with "" sends the id as a String extra whatever
                                // its numeric type, and the receivers here all get text ids.
                                intent.putExtra("userId", banners.get(position).getUserId() + "");
                                startActivity(intent);
                                break;
                            }
                            //trends
                            case 2: {
                                Intent intent = new Intent(getActivity(), TrendsDetailActivity_.class);
                                Bundle bundle = new Bundle();
                                // Unlike the other cases, the trend id travels in a Bundle under
                                // "trendsId", not as a direct extra.
                                bundle.putString("trendsId", "" + banners.get(position).getUserId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            }
                            //Talent
                            case 3: {
                                Intent intent = new Intent(getActivity(), NewTalentDetailActivity_.class);
                                intent.putExtra("id", "" + banners.get(position).getUserId());
                                startActivity(intent);
                                break;
                            }
                            //Annunciate
                            case 4: {
                                Intent intent = new Intent(getActivity(), AnnunciateDetailActivity_.class);
                                intent.putExtra("id", "" + banners.get(position).getUserId());
                                startActivity(intent);
                                break;
                            }
                            //Label
                            case 5: {
                                Intent intent = new Intent(getActivity(), LabelSetActivity_.class);
                                intent.putExtra("id", "" + banners.get(position).getUserId());
                                startActivity(intent);
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                    }
                });

        // 初始化 Reds
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalAdapter = new NewHomeRedsAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(horizontalAdapter);

        // 初始化 推荐达人
        talentLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        talentAdapter = new NewHomeTalentAdapter(getActivity());
        recyclerViewTalent.setLayoutManager(talentLayoutManager);
        recyclerViewTalent.setAdapter(talentAdapter);
    }

    @Override
    public void scroll2Top() {
        // Does nothing before any pager page exists, or if the view has been destroyed and
        // viewPager cleared.
        if (viewPager == null || fragments == null || fragments.size() <= viewPager.getCurrentItem()) {
            return;
        }
        fragments.get(viewPager.getCurrentItem()).scroll2Top();
    }

    @Click({R.id.imageView_home_search, R.id.imageView_home_talent_more, R.id.imageView_home_label_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_home_search: {
                startActivity(new Intent(getActivity(), SearchActivity_.class));
                break;
            }
            case R.id.imageView_home_talent_more: {
                // Instead of starting a screen, posts a TurnEvent with the discover radio button
                // id on the default bus for whichever subscriber switches tabs.
                EventBus.getDefault().post(new TurnEvent(R.id.radioButton_main_discover));
                break;
            }
            case R.id.imageView_home_label_more: {
                startActivity(new Intent(getActivity(), NewSquareActivity_.class));
                break;
            }
        }
    }

    /**
     * 轮播图控件 Item
     */
    public class HomeImageHolderView implements Holder<BannerResponse> {
        /**
         * Set in createView and reused by UpdateUI, so each holder owns exactly one ImageView;
         * UpdateUI on a holder whose createView never ran would fail.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerResponse data) {
            Utils.loadImage(getActivity(), data.getPicture(), imageView, 2);
        }
    }

    @Subscribe
    public void onEvent(HomeEvent event) {
        // event.id names the tapped item layout, and event.position indexes into reds or talents
        // depending on which layout it is.
        int position = event.position;
        switch (event.id) {
            case R.id.layout_home_new_reds_item: {
                Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                // Unlike the talent case below, no bounds check is made here before indexing reds.
                intent.putExtra("userId", reds.get(position).getUserId() + "");
                startActivity(intent);
                break;
            }
            case R.id.layout_home_talent_item: {
                if (position >= talents.size()) {
                    return;
                }
                RecommendTalentResponse response = talents.get(position);
                // Talent types 1 to 5 map to the same targets as banner types 1 to 5, with
                // getTalentId as the id; there is no web case here.
                switch (response.getType()) {
                    //user
                    case 1: {
                        Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                        intent.putExtra("userId", "" + response.getTalentId());
                        startActivity(intent);
                        break;
                    }
                    //trends
                    case 2: {
                        Intent intent = new Intent(getActivity(), TrendsDetailActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trendsId", "" + response.getTalentId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    //Talent
                    case 3: {
                        Intent intent = new Intent(getActivity(), NewTalentDetailActivity_.class);
                        intent.putExtra("id", "" + response.getTalentId());
                        startActivity(intent);
                        break;
                    }
                    //Annunciate
                    case 4: {
                        Intent intent = new Intent(getActivity(), AnnunciateDetailActivity_.class);
                        intent.putExtra("id", "" + response.getTalentId());
                        startActivity(intent);
                        break;
                    }
                    //Label
                    case 5: {
                        Intent intent = new Intent(getActivity(), LabelSetActivity_.class);
                        intent.putExtra("id", "" + response.getTalentId());
                        startActivity(intent);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void showBanner(Response<List<BannerResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            // A successful response with a null result leaves the old banners and pages in place.
            if (response.getResult() != null) {
                banners.clear();
                banners.addAll(response.getResult());
                // Each page gets a fresh HomeImageHolderView built by this creator, and its
                // picture loads in UpdateUI.
                banner.setPages(new CBViewHolderCreator<HomeImageHolderView>() {
                    @Override
                    public HomeImageHolderView createHolder() {
                        return new HomeImageHolderView();
                    }
                }, response.getResult());
                // Turning also starts here because the banner may have been set up with no pages
                // at the time onResume ran.
                if (!banner.isTurning()) {
                    banner.startTurning(delayTime);
                }
            }
        }
        // Null after the view is destroyed, so a late answer only updates the data lists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showReds(Response<List<RedsResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            if (response.getResult() != null) {
                reds.clear();
                reds.addAll(response.getResult());
                // The adapter gets the same list object, so later clear and addAll calls change
                // what it holds before it is told again.
                horizontalAdapter.setData(reds);
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showTrends(Response<List<TrendsResponse>> response) {
    }

    @Override
    public void showRecommendTalent(Response<List<RecommendTalentResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            if (response.getResult() != null) {
                talents.clear();
                talents.addAll(response.getResult());
                talentAdapter.setData(talents);
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLabels(Response<List<HomeLabelResponse>> response) {
        // Called again with new labels, this replaces both lists; a failed response still yields
        // two pages, hottest and newest.
        titles.clear();
        // Page order is fixed: "最热" first (HOTTEST), then one page per server label, then
        // "最新" last (NEWEST). titles and fragments are filled in lockstep so index i of
        // both refers to the same tab.
        titles.add(new HomeLabelResponse("最热"));

        fragments.clear();
        fragments.add(NewHomeTrendsFragment.newInstance(NewHomeTrendsFragment.HOTTEST));
        if (response.isSuccess() && response.getResult() != null) {
            titles.addAll(response.getResult());
            Bundle bundle;
            for (HomeLabelResponse label : response.getResult()) {
                bundle = new Bundle();
                // Each label page is set up through its bundle with the label's source and
                // labelId.
                bundle.putInt("source", label.getSource());
                bundle.putInt("labelId", label.getLabelId());
                fragments.add(NewHomeTrendsFragment.newInstance(bundle));
            }
        }
        titles.add(new HomeLabelResponse("最新"));
        fragments.add(NewHomeTrendsFragment.newInstance(NewHomeTrendsFragment.NEWEST));
        adapter.notifyDataSetChanged();
        // Keeps every page alive off-screen; for example three labels give five pages and a limit
        // of five, so switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void showClassify(Response<List<HomeClassifyResponse>> response) {
    }

    @Override
    public void showSubject(Response<List<SubjectResponse>> response) {
    }

    class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter() {
            // Uses the child fragment manager, so the trend pages belong to this fragment and not
            // to the activity.
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past the end of titles gets a null title.
            return position < titles.size() ? titles.get(position).getName() : null;
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Shows or hides the whole root view with the menu visibility flag; before the view
        // exists, only the flag is recorded by the super call.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
