/*
 * Shows one identity's orders as six tabs in a ViewPager, each tab an order list page filtered by
 * a status group and labelled from titles. newInstance stores the identity in the arguments, and
 * initViews reads it once the views are bound, then builds the pages and the pager adapter.
 * Between onCreate and onDestroy the fragment is registered on the default EventBus. An OrderEvent
 * with the same identity and the SKIP_REFRESH id moves the pager to the tab given by the event's
 * position and refreshes that page.
 */
package com.quavoria.module.me.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.me_order_fragment)
public class OrderFragment extends BaseFragment {
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    private OrderFragmentAdapter adapter;
    private OrderListFragment_[] fragments;
    /**
     * Must keep the same order and count as the pages built in initViews, because getPageTitle
     * indexes this array by page position.
     */
    private String[] titles = new String[]{"全部", "待回应", "待付款", "待服务", "待评价", "退款/取消"};

    private int identity;

    public static OrderFragment_ newInstance(int identity) {
        Bundle bundle = new Bundle();
        bundle.putInt("identity", identity);
        OrderFragment_ fragment = new OrderFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initViews() {
        identity = getArguments().getInt("identity");

        fragments = new OrderListFragment_[]{
                OrderListFragment_.newInstance(identity, OrderStatus.ALL),
                OrderListFragment_.newInstance(identity, OrderStatus.RESPONSE),
                OrderListFragment_.newInstance(identity, OrderStatus.PAY),
                OrderListFragment_.newInstance(identity, OrderStatus.SERVICE),
                OrderListFragment_.newInstance(identity, OrderStatus.APPRAISE),
                OrderListFragment_.newInstance(identity, OrderStatus.CANCEL),
        };

        adapter = new OrderFragmentAdapter(fragments, titles);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, the bus would keep a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OrderEvent event) {
        // Events from a screen for the other identity are ignored, so two order screens alive at
        // the same time do not both react.
        if (identity == event.identity) {
            switch (event.clickId) {
                // switch to the tab given by position and reload it
                case OrderStatus.SKIP_REFRESH:
                    // Here position is a tab index, not an order row. Values at or past the tab
                    // count are ignored.
                    if (event.position < fragments.length) {
                        viewPager.setCurrentItem(event.position);
                        fragments[event.position].refreshData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class OrderFragmentAdapter extends FragmentPagerAdapter {
        private BaseFragment[] mFragments;
        private String[] mTitles;

        OrderFragmentAdapter(BaseFragment[] fragments, String[] titles) {
            // Uses the child fragment manager, so the pages are managed by this fragment and not
            // by the activity.
            super(getChildFragmentManager());
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Logs the page title, then returns the page built in initViews.
            Log.i("ViewPager", mTitles[position]);
            return mFragments[position];
        }

        /**
         * After a recreation the pager takes back its pages by tag, not from getItem: the array
         * then holds those pages, so onEvent refreshes the list that is shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mFragments[position] = (BaseFragment) super.instantiateItem(container, position);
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
