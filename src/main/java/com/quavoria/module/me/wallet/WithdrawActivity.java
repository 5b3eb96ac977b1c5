/*
 * Hosts two withdrawal forms in swipeable tabs, and both receive the balance passed in as an
 * intent extra. After the views are bound, initViews builds the two fragments and wraps them with
 * their titles in the inner pager adapter. It then links the tab strip to the pager, so each tab
 * takes its label from getPageTitle. The fragments and titles arrays are matched by index, so they
 * must keep the same length and order.
 */
package com.quavoria.module.me.wallet;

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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_wallet_withdraw_activity)
public class WithdrawActivity extends BaseActivity {

    private WithdrawFragmentAdapter adapter;
    private BaseFragment[] fragments;
    /**
     * Tab labels in page order: index 0 labels the Alipay fragment and index 1 the WeChat
     * fragment.
     */
    private String[] titles = { "支付宝账号", "微信账号" };
    private int type = 0;

    @ViewById
    ViewPager viewPager;

    @ViewById
    TabLayout tabs;

    /**
     * Balance injected from the launching intent before initViews runs; both fragments receive it
     * for their amount hint.
     */
    @Extra
    double money;

    @ViewById
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);

        fragments = new BaseFragment[]{
                WithdrawAlipayFragment.newInstance(money),
                WithdrawWechatFragment.newInstance(money)
        };

        adapter = new WithdrawFragmentAdapter(fragments, titles);

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of one keeps both fragments' views alive, so text typed in
        // one form survives switching tabs.
        viewPager.setOffscreenPageLimit(1);

        // Must follow setAdapter, because the tabs are built from the adapter's count and page
        // titles.
        tabs.setupWithViewPager(viewPager);
    }

    class WithdrawFragmentAdapter extends FragmentPagerAdapter {

        private  BaseFragment[] mFragments;

        private  String[] mTitles;

        WithdrawFragmentAdapter(BaseFragment[] fragments, String[] titles) {
            // The inner class is non-static, so it can use the activity's support fragment
            // manager.
            super(getSupportFragmentManager());
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public BaseFragment getItem(int position) {
            Log.i("ViewPager", mTitles[position]);
            // Returns the prebuilt instances; FragmentPagerAdapter asks for an item only when the
            // manager has no fragment for that position yet.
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
