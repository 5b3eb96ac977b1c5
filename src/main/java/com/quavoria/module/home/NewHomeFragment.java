/*
 * Builds a home screen with a rotating banner, a grid of categories, a horizontal row of subjects
 * and two tabbed child pages below them, all inside a pull-to-refresh scroll view. After the views
 * are injected, initView sizes the views, wires the listeners and asks the presenter for banners,
 * categories and subjects. The presenter answers through showBanner, showClassify and showSubject,
 * which copy the results into the lists that the click listeners read by position. Banner clicks
 * and SubjectResponse events posted on EventBus are each routed by a numeric type to a detail
 * screen. The lifecycle methods keep the banner rotating only while the fragment is resumed and
 * not hidden, and hold the EventBus registration from onCreate to onDestroy.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quavoria.R;
import com.quavoria.main.EventDetailActivity_;
import com.quavoria.module.discover.DiscoverAnnunciateFragment_;
import com.quavoria.module.discover.DiscoverTalentFragment_;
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
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomNestedScrollView;
import com.fenlaro.library.view.CustomSwipeRefreshLayout;
import com.fenlaro.library.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_new_fragment)
public class NewHomeFragment extends BaseFragment implements HomeContract.View {

    /**
     * The fragment the main screen shows: newInstance returns it, or a new one when none is alive.
     * A fragment the fragment manager restores (the activity recreated) takes its place in
     * onCreate, and a destroyed one gives it up.
     */
    private static NewHomeFragment_ instance;
    /**
     * Both child pages are built once, with this fragment, and reused by the pager adapter. Their
     * order matches titles and is the index that refresh and scroll2Top use.
     */
    private BaseFragment[] fragments = new BaseFragment[]{DiscoverTalentFragment_.newInstance(null), DiscoverAnnunciateFragment_.newInstance(null)};
    private String[] titles = new String[]{"才艺", "需求"};
    /**
     * Banner rotation interval in milliseconds, passed to startTurning.
     */
    private final long delayTime = 4000;

    @ViewById(R.id.banner_home_new)
    ConvenientBanner banner;

    @ViewById(R.id.view_status_home)
    View statusView;
    @ViewById(R.id.scrollView_home)
    CustomNestedScrollView scrollView;
    @ViewById(R.id.layout_home_banner_gradient)
    RelativeLayout relativeLayoutGradient;
    @ViewById(R.id.swipeRefresh_home_new)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.recyclerView_home_subject)
    RecyclerView recyclerViewSubject;
    @ViewById(R.id.gridView_home_classify)
    NoScrollGridView gridViewClassify;
    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout tabs;

    /**
     * Last banners shown. The banner click listener looks up the clicked position here, so it must
     * hold the same items that were passed to setPages.
     */
    private List<BannerResponse> banners = new ArrayList<>();
    /**
     * Last categories loaded, read by position in the grid click listener.
     */
    private List<HomeClassifyResponse> classifies = new ArrayList<>();
    private List<SubjectResponse> subjects = new ArrayList<>();

    private NewHomeClassifyAdapter classifyAdapter;
    private HomeSubjectAdapter subjectAdapter;
    private LinearLayoutManager subjectLayoutManager;
    private HomePagerAdapter adapter;

    /**
     * Assigned only through setPresenter. initView and the refresh listener call it without a null
     * check.
     */
    HomeContract.Presenter mPresenter;

    public NewHomeFragment() {
    }

    public static NewHomeFragment_ newInstance() {
        if (instance == null) {
            instance = new NewHomeFragment_();
        }
        return instance;
    }

    @AfterViews
    void initView() {
        // A presenter is created only when none is set. The calls below use mPresenter unchecked,
        // so it must be non-null once this block ends, and setPresenter is the only shown code
        // that assigns it.
        if (mPresenter == null) {
            new HomePresenter(new HomeSource(), this);
        }
        // This is the height left for the tab pages: screen height minus tabs, navigation bar, a
        // 50dp strip and status bar. For example, 1920 - 132 (44dp at 3x) - 0 - 150 (50dp at 3x)
        // - 72 gives 1566 px. The tabs are not laid out yet, so their height is the one their
        // layout gives.
        int viewPagerHeight = ScreenUtils.getHeight(getActivity()) - tabs.getLayoutParams().height - ScreenUtils.getNavigationBarHeight(getActivity()) - ScreenUtils.dip2px(getActivity(), 50) - ScreenUtils.getStatusBarHeight(getActivity());
        // From Lollipop on, statusView is sized to the status bar and the gradient layer is pushed
        // down by the same amount, so its content starts below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity())));
            statusView.setVisibility(View.VISIBLE);
            relativeLayoutGradient.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is true while content remains below. The status strip
                // therefore stays clear over the banner and turns colorPrimaryDark once the scroll
                // reaches the bottom, where the tabs and the pager sized above fill the screen.
                if (scrollView.canScrollVertically(1)) {
                    statusView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    statusView.setBackgroundResource(R.color.colorPrimaryDark);
                }
            }
        });
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight));
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        // A pull reloads the three header parts but refreshes only the child page now selected;
        // the other page keeps its data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getBanner();
                mPresenter.getClassify(new UserIdRequest(AppSettings.userId));
                mPresenter.getSubject(new UserIdRequest(AppSettings.userId));
                fragments[viewPager.getCurrentItem()].refresh();
            }
        });
        // The banner is full width at a 2:1 ratio: a width of 1080 px gives 1080 * 8 / 16 = 540
        // px. Multiplying first means integer division loses at most one pixel.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(AppSettings.width, AppSettings.width * 8 / 16));
        initHeader();
        adapter = new HomePagerAdapter();
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, so the adapter
        // must be set first.
        tabs.setupWithViewPager(viewPager);
        // Each of the three response handlers calls stopLoading.
        showLoading();
        mPresenter.getBanner();
        mPresenter.getClassify(new UserIdRequest(AppSettings.userId));
        mPresenter.getSubject(new UserIdRequest(AppSettings.userId));
    }

    private void initHeader() {
        banner.setPageIndicator(new int[]{R.mipmap.home_point_normal, R.mipmap.home_point_chosen})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The guard ignores clicks whose position is outside the stored list, such
                        // as a page left from before a new list arrived.
                        if (position < banners.size()) {
                            // getIsUser picks the target screen, and any value outside 0 to 5 does
                            // nothing. For 1 to 5 the same getUserId value is sent as a string
                            // under the key each screen reads: userId, trendsId or id.
                            switch (banners.get(position).getIsUser()) {
                                case 0:
                                    // Type 0 opens a web page, using the banner's name as the
                                    // title.
                                    Intent intent = new Intent(getActivity(), EventDetailActivity_.class);
                                    intent.putExtra("title", banners.get(position).getName());
                                    intent.putExtra("url", banners.get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case 1:
                                    Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
                                    person.putExtra("userId", "" + banners.get(position).getUserId());
                                    startActivity(person);
                                    break;
                                case 2:
                                    Intent trends = new Intent(getActivity(), TrendsDetailActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trendsId", "" + banners.get(position).getUserId());
                                    trends.putExtras(bundle);
                                    startActivity(trends);
                                    break;
                                case 3:
                                    Intent talent = new Intent(getActivity(), NewTalentDetailActivity_.class);
                                    talent.putExtra("id", "" + banners.get(position).getUserId());
                                    startActivity(talent);
                                    break;
                                case 4:
                                    Intent annunciate = new Intent(getActivity(), AnnunciateDetailActivity_.class);
                                    annunciate.putExtra("id", "" + banners.get(position).getUserId());
                                    startActivity(annunciate);
                                    break;
                                case 5:
                                    Intent label = new Intent(getActivity(), LabelSetActivity_.class);
                                    label.putExtra("id", "" + banners.get(position).getUserId());
                                    startActivity(label);
                                    break;
                            }
                        }
                    }
                });
        classifyAdapter = new NewHomeClassifyAdapter(getActivity());
        gridViewClassify.setAdapter(classifyAdapter);
        gridViewClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position within the loaded categories opens that category. Any later cell the
                // adapter shows opens the full category screen, flagged as coming from home.
                if (position < classifies.size()) {
                    Intent talentIntent = new Intent(getActivity(), ClassifyTalentActivity_.class);
                    talentIntent.putExtra("isSecond", "2");
                    talentIntent.putExtra("classifyId", "" + classifies.get(position).getCategoryId());
                    talentIntent.putExtra("classifyName", classifies.get(position).getName());
                    startActivity(talentIntent);
                } else {
                    Intent classifyIntent = new Intent(getActivity(), NewClassifyActivity_.class);
                    classifyIntent.putExtra("fromHome", true);
                    startActivity(classifyIntent);
                }
            }
        });
        // Subjects scroll horizontally inside the vertical scroll view.
        subjectLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subjectAdapter = new HomeSubjectAdapter(getActivity());
        recyclerViewSubject.setLayoutManager(subjectLayoutManager);
        recyclerViewSubject.setAdapter(subjectAdapter);
    }

    @Override
    public void scroll2Top() {
        // The length check stops a page index beyond the array from throwing. viewPager is null
        // until the views are injected.
        if (viewPager != null && fragments != null && fragments.length > viewPager.getCurrentItem()) {
            fragments[viewPager.getCurrentItem()].scroll2Top();
        }
    }

    @Click({R.id.imageView_home_search, R.id.imageView_home_conversation, R.id.imageView_home_add})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_home_search:
                startActivity(new Intent(getActivity(), SearchActivity_.class));
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null leaves inflation to the generated NewHomeFragment_, whose onCreateView
        // inflates the layout named in @EFragment when the parent returns no view.
        ScreenUtils.noStatusBar(getActivity());
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be created as the generated subclass; a plain
        // NewHomeFragment would throw ClassCastException here.
        instance = (NewHomeFragment_) this;
        // Registration lasts until onDestroy, so SubjectResponse events are handled even while the
        // fragment is paused or hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance is cleared only if it still points here. If a restored fragment has
        // already taken its place, destroying the old one keeps the new one.
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
        mPresenter.unSubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rotation stops while the fragment is paused and restarts in onResume. The isTurning
        // checks make each call act only on a change of state.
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
        // Hiding or showing through a fragment transaction does not pause or resume the fragment,
        // so rotation is toggled here as well.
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
    public void onEvent(HomeEvent event) {

        int position = event.position;
        int id = event.id;
    }

    @Subscribe
    public void onEvent(SubjectResponse event) {
        // Routes a subject posted on the default EventBus by its type. Types 0 to 5 mirror the
        // banner targets but take the id from getRelationId, 6 opens the recommendation screen and
        // 7 opens the square in subject mode. Any other type does nothing. With EventBus defaults
        // this runs on the posting thread.
        switch (event.getType()) {
            case 0:
                Intent intent = new Intent(getActivity(), EventDetailActivity_.class);
                intent.putExtra("title", event.getName());
                intent.putExtra("url", event.getUrl());
                startActivity(intent);
                break;
            case 1:
                Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
                person.putExtra("userId", "" + event.getRelationId());
                startActivity(person);
                break;
            case 2:
                Intent trends = new Intent(getActivity(), TrendsDetailActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putString("trendsId", "" + event.getRelationId());
                trends.putExtras(bundle);
                startActivity(trends);
                break;
            case 3:
                Intent talent = new Intent(getActivity(), NewTalentDetailActivity_.class);
                talent.putExtra("id", "" + event.getRelationId());
                startActivity(talent);
                break;
            case 4:
                Intent annunciate = new Intent(getActivity(), AnnunciateDetailActivity_.class);
                annunciate.putExtra("id", "" + event.getRelationId());
                startActivity(annunciate);
                break;
            case 5:
                Intent label = new Intent(getActivity(), LabelSetActivity_.class);
                label.putExtra("id", "" + event.getRelationId());
                startActivity(label);
                break;
            case 6:
                startActivity(new Intent(getActivity(), RecommendRedActivity_.class));
                break;
            case 7:
                Intent subjectIntent = new Intent(getActivity(), NewSquareActivity_.class);
                subjectIntent.putExtra("isSubject", true);
                startActivity(subjectIntent);
                break;
        }
    }

    @Subscribe
    public void onEvent(HomeExpandEvent event) {

    }

    @Override
    public void showBanner(Response<List<BannerResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            // A null or failed result keeps the old banners and rotation. A new list replaces both
            // the copy used for clicks and the pages shown.
            if (response.getResult() != null) {
                banners.clear();
                banners.addAll(response.getResult());
                banner.setPages(new CBViewHolderCreator<HomeImageHolderView>() {
                    @Override
                    public HomeImageHolderView createHolder() {
                        return new HomeImageHolderView();
                    }
                }, response.getResult());
                // setPages runs again on every successful refresh, and rotation is started only if
                // it is not already running.
                if (!banner.isTurning()) {
                    banner.startTurning(delayTime);
                }
            }
        }
        // This is the only place the refresh spinner is cleared, so a pull ends when the banner
        // response arrives, whether it succeeded or not.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showReds(Response<List<RedsResponse>> response) {

    }

    @Override
    public void showTrends(Response<List<TrendsResponse>> response) {

    }

    @Override
    public void showRecommendTalent(Response<List<RecommendTalentResponse>> response) {

    }

    @Override
    public void showLabels(Response<List<HomeLabelResponse>> response) {

    }

    @Override
    public void showClassify(Response<List<HomeClassifyResponse>> response) {
        stopLoading();
        // A null result keeps the categories already shown, as for the banners.
        if (response.isSuccess() && response.getResult() != null) {
            classifies.clear();
            classifies.addAll(response.getResult());
            classifyAdapter.setData(classifies);
        }
    }

    @Override
    public void showSubject(Response<List<SubjectResponse>> response) {
        stopLoading();
        // A failed or null result leaves the current subject row unchanged.
        if (response.isSuccess() && response.getResult() != null) {
            subjects.clear();
            subjects.addAll(response.getResult());
            subjectAdapter.setData(subjects);
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Builds one banner page. Each holder keeps its own ImageView, so createView must run before
     * UpdateUI fills it with the item's picture, cropped to fill the 2:1 banner.
     */
    public class HomeImageHolderView implements Holder<BannerResponse> {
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

    /**
     * Serves the fixed fragments array through the child fragment manager, because the pages live
     * inside this fragment's view. A position past the titles array gets a null title.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return fragments.length;
        }

        HomePagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : null;
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Sets the whole view to GONE when the fragment is marked as having no visible menu, as a
        // hosting pager does for pages out of view, and shows it again when marked visible. Before
        // the view exists, only the base behaviour applies.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }
}
