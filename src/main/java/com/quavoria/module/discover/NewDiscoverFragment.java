/*
 * Shows a tabbed pager of trend lists whose middle tabs come from labels fetched for the current
 * user. The presenter is made in onCreateView and stores itself through setPresenter; initViews
 * attaches an empty pager and asks for labels, and showLabels then builds the pages in the
 * fragments and titles lists that the pager adapter reads by index. A more button opens
 * NewSquareActivity, and one instance is kept in a static field.
 */
package com.quavoria.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.home.NewHomeTrendsFragment;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.discover_new_fragment)
public class NewDiscoverFragment extends BaseFragment implements NewDiscoverContract.View {
    /**
     * One instance is shared: newInstance returns the one created last (also one the main screen
     * restores from its saved state) until it is destroyed. It must not be added to more than one
     * container.
     */
    private static NewDiscoverFragment_ instance = null;

    public static NewDiscoverFragment_ newInstance() {
        if (instance == null) {
            instance = new NewDiscoverFragment_();
        }
        return instance;
    }

    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    private DiscoverPagerAdapter adapter;

    private List<NewHomeTrendsFragment> fragments = new ArrayList<>();
    private List<HomeLabelResponse> titles = new ArrayList<>();
    private NewDiscoverContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = (NewDiscoverFragment_) this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The presenter constructor calls setPresenter, so mPresenter is set before initViews uses
        // it; returning null leaves inflation of the @EFragment layout to the annotation handling.
        new NewDiscoverPresenter(new HomeSource(), this);
        return null;
    }

    @AfterViews
    void initViews() {
        adapter = new DiscoverPagerAdapter();
        // The pager starts with no pages; the tabs follow the adapter once showLabels fills the
        // lists and notifies it.
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        mPresenter.getLabels(new UserIdRequest(AppSettings.userId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
        // Clears the shared field only while it still points here, so destroying an older instance
        // does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Click({R.id.imageView_discover_label_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_discover_label_more:
                startActivity(new Intent(getActivity(), NewSquareActivity_.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the root view whenever the fragment is marked not menu-visible, and does nothing
        // before a view exists.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLabels(Response<List<HomeLabelResponse>> response) {
        // Tabs always start with the HOTTEST page and end with the NEWEST page; server labels go
        // between only on success, so a failed call still leaves two tabs, and three labels give
        // five.
        titles.clear();
        titles.add(new HomeLabelResponse("最热"));
        fragments.clear();
        fragments.add(NewHomeTrendsFragment.newInstance(NewHomeTrendsFragment.HOTTEST));
        if (response.isSuccess()) {
            titles.addAll(response.getResult());
            // One page per label in the same order as titles, so pager index i maps to
            // titles.get(i); each page gets that label's source and labelId.
            for (HomeLabelResponse title : response.getResult()) {
                Bundle bundle = new Bundle();
                bundle.putInt("source", title.getSource());
                bundle.putInt("labelId", title.getLabelId());
                fragments.add(NewHomeTrendsFragment.newInstance(bundle));
            }
        }
        titles.add(new HomeLabelResponse("最新"));
        fragments.add(NewHomeTrendsFragment.newInstance(NewHomeTrendsFragment.NEWEST));
        adapter.notifyDataSetChanged();
        // The offscreen limit equals the page count, so each page stays alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void setPresenter(NewDiscoverContract.Presenter presenter) {
        mPresenter = presenter;
    }

    class DiscoverPagerAdapter extends FragmentPagerAdapter {
        DiscoverPagerAdapter() {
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
            return position < titles.size() ? titles.get(position).getName() : null;
        }
    }
}
