/*
 * Shows the user's published announcements as a tabbed pager that currently has one page. onCreate
 * creates the presenter for the release fragment, and onAttachFragment swaps in a fragment
 * restored by the fragment manager. initViews runs once the layout is bound and sets up the
 * toolbar, title, adapter and tabs. The fragments and titles arrays must stay the same length,
 * because the adapter indexes both by position.
 */
package com.quavoria.module.me;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.me.data.source.MeSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.me_annunciate_activity)
public class AnnunciateActivity extends BaseActivity {

  @ViewById
  TabLayout tabs;
  @ViewById
  Toolbar toolbar;
  @ViewById
  TextView textViewTitle;
  @ViewById
  ViewPager viewPager;

  @StringRes(R.string.me_annunciate_title)
  String title;

  private AnnunciateAdapter adapter;

  /**
   * Field initializers run before onCreate, so slot 0 starts with a fresh fragment that
   * onAttachFragment may replace during super.onCreate.
   */
  private BaseFragment[] fragments = new BaseFragment[]{
      AnnunciateReleaseFragment_.newInstance(),
  };
  private String[] titles = new String[]{"我发布的",};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is not stored here; it is created after super.onCreate, so it receives
    // whichever fragment slot 0 holds by then, and moving this above that call would bind it to a
    // page that is not shown.
    new AnnunciateReleasePresenter(new DiscoverSource(), new MeSource(), (AnnunciateReleaseFragment_) fragments[0]);
  }

  /**
   * After recreation the pager shows the fragment restored by the fragment manager, which attaches
   * during super.onCreate: it takes slot 0, so onCreate wires the presenter to the page shown.
   */
  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    if (fragment instanceof AnnunciateReleaseFragment_) {
      fragments[0] = (AnnunciateReleaseFragment_) fragment;
    }
  }

  @AfterViews
  void initViews() {
    initToolbar(toolbar);
    textViewTitle.setText(title);
    // Keeps up to two pages on each side of the current one alive; with a single page it changes
    // nothing yet.
    viewPager.setOffscreenPageLimit(2);
    adapter = new AnnunciateAdapter();
    viewPager.setAdapter(adapter);
    tabs.setupWithViewPager(viewPager);
  }

  class AnnunciateAdapter extends FragmentPagerAdapter {
    AnnunciateAdapter() {
      super(getSupportFragmentManager());
    }

    @Override
    public int getCount() {
      return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
