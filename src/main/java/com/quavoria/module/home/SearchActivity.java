/*
 * Hosts a three-page search screen: a tab strip over a ViewPager holding a user search fragment
 * plus the talent and announcement discover fragments. Pressing the keyboard's search action posts
 * a SearchEvent on the default EventBus instead of calling a page directly, so each page that
 * subscribes runs its own query; SearchUserFragment is one such subscriber. Switching tabs changes
 * only the input hint, and the cancel text closes the screen.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.DiscoverAnnunciateFragment_;
import com.quavoria.module.discover.DiscoverTalentFragment_;
import com.quavoria.module.home.data.model.SearchEvent;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.home_search_activity)
public class SearchActivity extends BaseActivity {

    private SearchFragmentAdapter adapter;
    /**
     * Built once per activity instance; this index order is shared with titles and with the hint
     * switch below, so reordering one means reordering all three.
     */
    private BaseFragment[] fragments = {SearchUserFragment_.newInstance(),
            DiscoverTalentFragment_.newInstance(true),
            DiscoverAnnunciateFragment_.newInstance(true)};

    /**
     * Tab labels read by position through getPageTitle, so this array needs at least as many
     * entries as fragments.
     */
    private String[] titles = {"用户", "才艺", "需求"};

    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout tabs;


    @ViewById(R.id.editText_search_key)
    EditText editTextKey;

    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        adapter = new SearchFragmentAdapter(fragments, titles);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);

        // With three pages, a limit of 3 keeps every page's fragment from being destroyed while
        // another tab is shown, so results loaded for a search remain when switching tabs.
        viewPager.setOffscreenPageLimit(3);

        editTextKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input trims to empty and posts nothing, but the keyboard is
                    // still dismissed below.
                    search = editTextKey.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        EventBus.getDefault().post(new SearchEvent(search));
                    }
                    // Re-dispatches the action as DONE; this listener ignores it because it only
                    // handles SEARCH, so the TextView's default DONE handling closes the keyboard.
                    editTextKey.onEditorAction(EditorInfo.IME_ACTION_DONE);
                }
                // Returning false leaves the event unconsumed so the default editor handling still
                // runs.
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions match the fragments array order; any other position leaves the
                // previous hint.
                switch (position) {
                    case 0:
                        editTextKey.setHint("搜索用户");
                        break;
                    case 1:
                        editTextKey.setHint("搜索才艺");
                        break;
                    case 2:
                        editTextKey.setHint("搜索需求");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Click(R.id.textView_search_cancel)
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_search_cancel:
                finish();
                break;
        }
    }

    class SearchFragmentAdapter extends FragmentStatePagerAdapter {

        private BaseFragment[] mFragments;
        private String[] mTitles;

        SearchFragmentAdapter(BaseFragment[] fragments, String[] titles) {
            super(getSupportFragmentManager());
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public BaseFragment getItem(int position) {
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
