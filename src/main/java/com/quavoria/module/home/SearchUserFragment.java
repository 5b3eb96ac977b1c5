/*
 * Runs the user search page: a SearchEvent from the EventBus starts a page 1 query through the
 * presenter, and further pages are appended as the list is scrolled near its end. Results arrive
 * in searchUserResult, which keeps page, returnPage and time consistent so only one next-page
 * request is pending and every page of a search shares one timestamp. A tapped row arrives as a
 * SearchUserEvent and opens the personal page. Bus events are received only between onStart and
 * onStop.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.model.SearchEvent;
import com.quavoria.module.home.data.model.SearchUserEvent;
import com.quavoria.module.home.data.model.SearchUserRequest;
import com.quavoria.module.home.data.model.SearchUserResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_personal_list_fragment)
public class SearchUserFragment extends BaseFragment implements SearchUserContract.View {

    private List<SearchUserResponse> mData = new ArrayList<>();

    /**
     * Timestamp sent with every page of one search; replaced by the server's ext value when page 1
     * returns.
     */
    private String time;
    private String search;

    /**
     * page is the last page requested and returnPage the last page that came back with results;
     * they are equal only when no next-page load is pending.
     */
    private int page = 1;
    private int returnPage = 0;
    private int lastVisibleItem;

    private LinearLayoutManager layoutManager;
    private SearchUserAdapter adapter;

    private SearchUserContract.Presenter mPresenter;

    @ViewById(R.id.swipeRefresh_personal)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.recyclerView_personal)
    RecyclerView recyclerView;

    @ViewById(R.id.textView_personal_empty)
    TextView textViewEmpty;

    public static SearchUserFragment_ newInstance() {
        SearchUserFragment_ fragment = new SearchUserFragment_();
        return fragment;
    }

    @AfterViews
    void initViews() {
        // The presenter's constructor calls setPresenter on this view, which fills mPresenter.
        if (mPresenter == null)
            new SearchUserPresenter(new HomeSource(), this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        // Pull-to-refresh is switched off here; if a refresh does fire, the listener restarts at
        // page 1 with a fresh timestamp.
        swipeRefreshLayout.setEnabled(false);
        //swipe
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.searchUser(new SearchUserRequest(page + "", AppSettings.pageSize, search, time));
            }
        });
        //recycler
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = new SearchUserAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change is rebroadcast as a ScrollState event for other
                // subscribers.
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // load the next page near the end, once the previous page has been returned
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0) {
                    // Example: with 20 items and last visible index 18, 18 + 2 >= 20 triggers
                    // while dy > 0; page then becomes 2 and differs from returnPage until page 2
                    // returns with results, and an empty page leaves them unequal, which ends
                    // loading for this search.
                    if (page == returnPage) {
                        page++;
                        mPresenter.searchUser(new SearchUserRequest(page + "", AppSettings.pageSize, search, time));
                    }
                }
            }
        });

        textViewEmpty.setText("未找到相关用户");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending request subscriptions so no result is delivered to this fragment after it
        // is destroyed.
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(SearchUserEvent event) {
        Intent person = new Intent(getActivity(), PersonalPageActivity_.class);
        person.putExtra("userId", event.userId + "");
        startActivity(person);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        search = event.search;
        // Empty keywords are ignored, keeping the current results on screen.
        if (!TextUtils.isEmpty(search)) {
            showLoading();
            // Restarting at page 1 with a new timestamp makes the response replace rather than
            // extend mData.
            this.page = 1;
            this.time = AppSettings.format.format(System.currentTimeMillis());
            mPresenter.searchUser(new SearchUserRequest(page + "", AppSettings.pageSize, search, time));
        }
    }

    @Override
    public void searchUserResult(Response<List<SearchUserResponse>> response) {
        stopLoading();
        if (response.isSuccess()) {
            // Only the first page's ext becomes the timestamp, so later pages reuse the value the
            // server fixed for this search.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }
            if (response.getPage().getResult() != null && !response.getPage().getResult().isEmpty()) {
                returnPage = response.getPage().getPageNo();
                // Syncing page to the returned page number re-enables the scroll trigger.
                page = returnPage;
                textViewEmpty.setVisibility(View.GONE);
            } else {
                // An empty result shows the empty text only on page 1; an empty later page leaves
                // the list as it is.
                if (page == 1) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
            // Example: a new search returns page 1, so the old rows are cleared before its rows
            // are added; a page 2 response leaves page at 2 and only appends.
            if (page == 1) {
                mData.clear();
            }
            if (response.getPage().getResult() != null) {
                mData.addAll(response.getPage().getResult());
            }
            adapter.setData(mData);
        }
        // A failed response skips the data update but still ends the loading and refresh
        // indicators.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setPresenter(SearchUserContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
