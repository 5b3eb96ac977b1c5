/*
 * Lists one user's fans or followed users, fetched a page at a time through the presenter and
 * collected in mData, which is handed to the adapter after each answer. initViews loads page 1,
 * pull to refresh reloads page 1, and scrolling near the end asks for the next page. showFans or
 * showFollows passes the rows to showList, which keeps the paging bookkeeping. Taps arrive as
 * FollowEvent posts indexed into mData: the follow button follows or unfollows that row, and any
 * other tap opens that user's page. A finished follow change updates the row and posts
 * FollowChangedEvent.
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
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.FansRequest;
import com.quavoria.module.home.data.model.FansResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.me.data.model.FollowChangedEvent;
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

/**
 * The fans of the "userId" argument, or the users it follows when the hosting activity was
 * started with the "isFollows" extra. Pull to refresh, paging on scroll, follow and unfollow.
 */
@EFragment(R.layout.home_personal_list_fragment)
public class PersonalFansFragment extends BaseFragment implements PersonalFansContract.View {

    @ViewById(R.id.recyclerView_personal)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefresh_personal)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.textView_personal_empty)
    TextView textViewEmpty;

    private PersonalFansContract.Presenter mPresenter;
    private PersonalFansAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<FansResponse> mData = new ArrayList<>();
    private String userId;
    /**
     * isStart is true only between onStart and onStop; isFollowing blocks a second follow request
     * until the first one is answered.
     */
    private boolean isSelf, isFollows, isStart, isFollowing;
    /**
     * page is the page last asked for, returnPage the last one answered with rows; paging goes on
     * only while they are equal.
     */
    private int page = 1, returnPage = 0, position;

    public static PersonalFansFragment_ newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        PersonalFansFragment_ fragment = new PersonalFansFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        userId = getArguments().getString("userId");
        // The own list and another user's list come from different source calls, and the presenter
        // picks between them with isSelf.
        isSelf = userId.equals(AppSettings.userId);
        // PersonalPageActivity sets this extra when the follows count was tapped rather than the
        // fans count.
        isFollows = getActivity().getIntent().getBooleanExtra("isFollows", false);
        if (isFollows) {
            ((TextView) getActivity().findViewById(R.id.textViewTitle)).setText(isSelf ? "我的关注" : "Ta的关注");
        }
        textViewEmpty.setText(isFollows ? "还没有关注任何人" : "还没有粉丝");
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new PersonalFansAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page when the last visible row is within two of the end while
                // scrolling down, and only if the last request came back with rows. Example: page
                // 1 answered with rows makes page 1 equal returnPage 1, so load(2) runs; until
                // page 2 answers, page 2 differs from returnPage 1 and further scrolls send
                // nothing.
                if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount() && dy > 0 && page == returnPage) {
                    load(page + 1);
                }
            }
        });
        showLoading();
        load(1);
    }

    private void load(int pageNo) {
        // page is set before sending because showList gets no page with the answer and treats
        // whatever arrives as this page.
        page = pageNo;
        if (isFollows) {
            mPresenter.getFollows(new FollowsRequest(page + "", AppSettings.pageSize, userId, "1"), isSelf);
        } else {
            mPresenter.getFans(new FansRequest(page + "", AppSettings.pageSize, userId), isSelf);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStart = true;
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
        // Clears pending requests so their answers don't reach this fragment after it is
        // destroyed.
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(FollowEvent event) {
        // The trends adapter also posts FollowEvent, so only a started fragment reacts. The size
        // check drops positions beyond the current list.
        if (!isStart || event.position >= mData.size()) {
            return;
        }
        FansResponse user = mData.get(event.position);
        if (event.clickId == R.id.textView_fans_follow) {
            if (!LoginUtils.isLogin()) {
                LoginUtils.checkAndLogin(getActivity());
            } else if (!isFollowing) {
                isFollowing = true;
                position = event.position;
                FollowRequest request = new FollowRequest(AppSettings.userId, user.getUserId() + "");
                if (user.getFollow() == 1) {
                    mPresenter.unFollow(request);
                } else {
                    mPresenter.follow(request);
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
            intent.putExtra("userId", user.getUserId() + "");
            startActivity(intent);
        }
    }

    private void showList(boolean success, List<FansResponse> rows) {
        stopLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (success) {
            if (page == 1) {
                mData.clear();
            }
            // An empty page leaves returnPage behind page, which stops scroll paging until a
            // refresh reloads page 1.
            if (!rows.isEmpty()) {
                returnPage = page;
            }
            mData.addAll(rows);
            adapter.setData(mData);
            textViewEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // On failure page falls back to the last answered page, so the next scroll asks for
            // the same page again. If page 1 fails first, page becomes 0, and a scroll then sends
            // load(1).
            page = returnPage;
        }
    }

    @Override
    public void showFans(Response<List<FansResponse>> response) {
        List<FansResponse> rows = new ArrayList<>();
        if (response.isSuccess() && response.getPage().getResult() != null) {
            rows.addAll(response.getPage().getResult());
        }
        showList(response.isSuccess(), rows);
    }

    @Override
    public void showFollows(Response<List<FollowsResponse>> response) {
        List<FansResponse> rows = new ArrayList<>();
        if (response.isSuccess() && response.getPage().getResult() != null) {
            for (FollowsResponse follows : response.getPage().getResult()) {
                FansResponse row = new FansResponse();
                // The followed user's id becomes the row's user id, so taps open and follow that
                // user and not the list owner.
                row.setUserId(follows.getFollowUserId());
                row.setName(follows.getName());
                row.setPhoto(follows.getPhoto());
                row.setDetailsType(follows.getDetailsType());
                row.setFollow(follows.getFollow());
                rows.add(row);
            }
        }
        showList(response.isSuccess(), rows);
    }

    private void followChanged(Response<String> response, int follow) {
        isFollowing = false;
        // isFollowing is cleared on every answer, failed ones included. The size check covers a
        // list that was refreshed smaller in the meantime.
        if (response.isSuccess() && position < mData.size()) {
            mData.get(position).setFollow(follow);
            adapter.setData(mData);
            // PersonalPageActivity subscribes to this event and uses it to update its follow
            // button and counts for the same user.
            EventBus.getDefault().post(new FollowChangedEvent(follow == 1, mData.get(position).getUserId() + ""));
        }
    }

    @Override
    public void followed(Response<String> response) {
        followChanged(response, 1);
    }

    @Override
    public void unFollowed(Response<String> response) {
        followChanged(response, 0);
    }

    @Override
    public void setPresenter(PersonalFansContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
