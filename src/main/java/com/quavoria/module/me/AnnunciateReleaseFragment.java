/*
 * Shows the user's own published recruitment notices in a paged list with pull-to-refresh and
 * loading on scroll, and lets each row open its details, be edited, or have recruiting stopped or
 * restarted. Requests go through the presenter, which calls back showAnnunciate, stopResult or
 * reStartResult on the main thread. Row clicks arrive as FollowEvent posts on EventBus whose
 * position indexes mData, and the adapter is handed mData after every change. The fields page,
 * returnPage, time and position are shared by these callbacks and decide which page is asked for
 * next and which row a result applies to.
 */
package com.quavoria.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.quavoria.module.me.data.model.StopRecruitRequest;
import com.quavoria.module.release.demand.ReleaseDemandActivity_;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ClassName:AnnunciateReleaseFragment
 */
@EFragment(R.layout.me_annunciate_fragment)
public class AnnunciateReleaseFragment extends BaseFragment implements AnnunciateReleaseContract.View{

    @ViewById(R.id.recyclerView_me_annunciate)
    RecyclerView recyclerView;

    @ViewById(R.id.swipeRefresh_me_annunciate)
    SwipeRefreshLayout swipeRefreshLayout;

    private List<AnnunciateResponse> mData = new ArrayList<>();

    private AnnunciateReleaseContract.Presenter mPresenter;
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    private AnnunciateReleaseAdapter adapter;
    /**
     * page is the page last asked for and returnPage the page the server last returned; they
     * differ only while a list request is pending, and the scroll listener uses that as its guard.
     */
    private int page = 1;
    private int returnPage = 0;

    private int total;
    private int pageSize;

    /**
     * Timestamp sent with every list request: set when loading starts or on refresh, replaced by
     * the server's ext value when page 1 comes back, and reused for all later pages.
     */
    private String time;
    /**
     * Row of the last recruit click; the expiry dialog and the stop and restart results act on
     * this index.
     */
    private int position = 0;

    private CustomDialog dialog;

    public static AnnunciateReleaseFragment_ newInstance(){
         return new AnnunciateReleaseFragment_();
    }

    @AfterViews
    void initViews() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh stamps a new time and asks for page 1 again.
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getAnnunciate(new AnnunciateRequest(page+"",AppSettings.pageSize,"1",AppSettings.userId,time,null));
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        adapter = new AnnunciateReleaseAdapter(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last visible row is within two of the end, the list
                // is scrolling down and no request is pending; e.g. 10 rows with row 8 visible
                // gives 8+2 >= 10. Before the first response returnPage is 0 and page is 1, so no
                // scroll load can start.
                if ((lastVisibleItem+2) >= adapter.getItemCount()&&dy>0&&page==returnPage) {
                    // Raising page before the request keeps it different from returnPage until
                    // showAnnunciate sets them equal, which blocks repeat requests while
                    // scrolling.
                    page++;
                    mPresenter.getAnnunciate(new AnnunciateRequest(page+"",AppSettings.pageSize,"1",AppSettings.userId,time,null));
                }

            }
        });

        // The confirm button opens the edit screen for the row stored in position by the recruit
        // click.
        dialog = new CustomDialog(getActivity(), 3, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                Intent intent = new Intent(getActivity(),ReleaseDemandActivity_.class);
                intent.putExtra("id",mData.get(position).getId()+"");
                startActivity(intent);
            }
        });
        dialog.setTitle("招募已过期，请编辑时间后重新发布");
        dialog.setPositiveText("编辑");
        dialog.setNegativeText("取消");

        showLoading();

        time = AppSettings.format.format(System.currentTimeMillis());
        // The first load passes "2" as the third request argument, where refresh and scroll loads
        // pass "1".
        mPresenter.getAnnunciate(new AnnunciateRequest(page+"",AppSettings.pageSize,"2",AppSettings.userId,time,null));

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Matched by the unregister in onDestroy, where the presenter's pending requests are also
        // dropped.
        EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(FollowEvent event){
        // event.position must be a valid index into mData.
        AnnunciateResponse annunciate = mData.get(event.position);
        String id = annunciate.getId() + "";
        switch (event.clickId){
            case R.id.textView_me_annunciate_release_detail:
                Intent intent = new Intent(getActivity(), AnnunciateDetailActivity_.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.textView_me_annunciate_release_edit:
                Intent editIntent = new Intent(getActivity(),ReleaseDemandActivity_.class);
                editIntent.putExtra("id",id);
                startActivity(editIntent);
                break;
            case R.id.textView_me_annunciate_release_recruit:
                // Stored before any request so the dialog and the result callbacks act on this
                // row.
                position = event.position;
                // 截止时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so on
                // the deadline day itself after() is false and the toggle still runs.
                String today = simpleDateFormat.format(System.currentTimeMillis());
                Date now = StringUtils.dateString2Date("yyyy-MM-dd", today);
                Date deadLine = StringUtils.dateString2Date(annunciate.getRegister());
                if (now.after(deadLine)){
                    // 如果登記時間已經過了今天
                    dialog.show();
                } else {
                    // A successful stop sets isRun to 1 and a successful restart sets it to 0, so
                    // a row with isRun 1 is restarted and any other value is stopped.
                    if (annunciate.getIsRun() == 1){
                        mPresenter.reStartRecruit(new StopRecruitRequest(id, AppSettings.userId));
                    } else {
                        mPresenter.stopRecruit(new StopRecruitRequest(id, AppSettings.userId));
                    }
                }
                break;
        }
    }

    @Override
    public void showAnnunciate(Response<List<AnnunciateResponse>> response) {
        stopLoading();
        if(response.isSuccess()){
            // Only the first page replaces time, so later pages of the same listing send the value
            // the server gave.
            if (response.getPage().getPageNo() == 1){
                time = response.getPage().getExt();
            }
            returnPage = response.getPage().getPageNo();
            page = returnPage;
            total = response.getPage().getTotalCount();
            pageSize = response.getPage().getPageSize();

            // A first page, from a refresh or the initial load, replaces the list; any other page
            // is appended.
            if (page==1){
                mData.clear();
            }
            mData.addAll(response.getPage().getResult());
            adapter.setData(mData);
        } else {
            // A failed page may be asked for again.
            page = returnPage;
        }
        // The refresh spinner is stopped after success and failure alike.
        if (swipeRefreshLayout!=null)swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopResult(Response<String> response) {
        if (response.isSuccess()){
            // The adapter gets the list together with the changed row's index.
            mData.get(position).setIsRun(1);
            adapter.setData(mData,position);
        }
    }

    @Override
    public void reStartResult(Response<String> response) {
        if (response.isSuccess()){
            mData.get(position).setIsRun(0);
            adapter.setData(mData,position);
        }
    }

    @Override
    public void setPresenter(AnnunciateReleaseContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
