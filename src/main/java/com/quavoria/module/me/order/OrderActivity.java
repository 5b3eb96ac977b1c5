/*
 * Shows the user's orders as tabs over a ViewPager: buyer orders, seller orders, or both, chosen
 * by the type field. After the views are injected, initViews builds matching fragment and title
 * arrays, wraps them in OrderFragmentAdapter and links the tabs to the pager, which labels each
 * tab from the titles.
 */
package com.quavoria.module.me.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * order management
 */
@EActivity(R.layout.me_order_activity)
public class OrderActivity extends BaseActivity {
    /**
     * Possible values of type; each one selects which tabs initViews builds.
     */
    public static final int BOTH = 0;
    public static final int BUYER = 1;
    public static final int SELLER = 2;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    private int type = 0;

    private String[] titles;
    private BaseFragment[] fragments;
    private OrderFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after view injection, so toolbar, tabs and viewPager are non-null here.
     */
    @AfterViews
    void initViews() {
        initToolbar(toolbar);

        switch (type) {
            case BOTH:
                // Each title is at the same index as its fragment.
                fragments = new BaseFragment[]{OrderFragment.newInstance(OrderStatus.BUYER), OrderFragment.newInstance(OrderStatus.SELLER)};
                titles = new String[]{"买家", "卖家"};
                break;
            case BUYER:
                fragments = new BaseFragment[]{OrderFragment.newInstance(OrderStatus.BUYER)};
                titles = new String[]{"买家"};
                // With a single tab, the selection indicator is hidden by giving it zero color and
                // zero height.
                tabs.setSelectedTabIndicatorColor(0);
                tabs.setSelectedTabIndicatorHeight(0);
                break;
            case SELLER:
                fragments = new BaseFragment[]{OrderFragment.newInstance(OrderStatus.SELLER)};
                titles = new String[]{"卖家"};
                tabs.setSelectedTabIndicatorColor(0);
                tabs.setSelectedTabIndicatorHeight(0);
                break;
        }
        adapter = new OrderFragmentAdapter(fragments, titles);

        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so with two tabs neither fragment is torn down while
        // the other is shown.
        viewPager.setOffscreenPageLimit(1);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Serves the prebuilt fragments by position. mFragments and mTitles must be the same length,
     * since getItem and getPageTitle index both with the same position.
     */
    class OrderFragmentAdapter extends FragmentPagerAdapter {
        private String[] mTitles;
        private BaseFragment[] mFragments;

        OrderFragmentAdapter(BaseFragment[] fragments, String[] titles) {
            super(getSupportFragmentManager());
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public BaseFragment getItem(int position) {
            Log.i("ViewPager", mTitles[position]);
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
