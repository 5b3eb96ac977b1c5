/*
 * Lists the talents for one classifyId, with paging and pull-to-refresh. initViews, run once the
 * views are bound, sets up the list and requests page 1; showTalent merges each reply into mData
 * and passes it to the adapter. page is the page last requested and returnPage the last page that
 * came back with data; scrolling asks for the next page only when the two are equal, so at most
 * one load-more is pending. Every request carries time, which a page-1 reply replaces with the
 * server's ext value. Taps arrive on EventBus and open the detail screen for the item at that
 * position.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.NewTalentAdapter;
import com.quavoria.module.discover.data.model.NewTalentEvent;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.home.data.model.ClassifyTalentRequest;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.home_classify_talent_activity)
public class ClassifyTalentActivity extends BaseActivity implements ClassifyTalentContract.View{

    /**
     * Set only through setPresenter, which the presenter's constructor calls from onCreate;
     * initViews and onDestroy use it without a null check.
     */
    ClassifyTalentContract.Presenter mPresenter;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById(R.id.swipeRefresh_classify_talent)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.recyclerView_reds)
    RecyclerView recyclerView;

    @ViewById(R.id.textView_classify_talent_empty)
    TextView textViewEmpty;

    @Extra
    String classifyId;

    @Extra
    String classifyName;

    /**
     * Items from all pages loaded so far; onEvent indexes it by position, so it must keep the same
     * order as the data given to the adapter.
     */
    private List<TalentResponse> mData;

    private NewTalentAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Timestamp sent with every request; it changes only on refresh, on the first load, or when a
     * page-1 reply supplies ext.
     */
    private String time;

    /**
     * Page last requested; starts at 1.
     */
    private int page = 1;

    /**
     * Last page number that came back with items. It stays 0 until the first such reply, which
     * blocks load-more before then because page starts at 1.
     */
    private int returnPage = 0;

    /**
     * Defaults to "2" and is passed unchanged into every request.
     */
    @Extra
    String isSecond = "2";

    private int lastVisibleItem;

    /**
     * mData is created here so it exists before any callback reads it.
     */
    public ClassifyTalentActivity(){
        mData = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter's constructor calls setPresenter, so mPresenter is set after this line;
        // the activity keeps no other reference to the instance.
        new ClassifyTalentPresenter(new HomeSource(), this);
        // Registered so NewTalentEvent taps reach onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any request still running, so showTalent is not called after the activity is
        // destroyed.
        mPresenter.unSubscribe();
    }

    @AfterViews
    void initViews(){
        initToolbar(toolbar);

        textViewTitle.setText(classifyName);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 with a new timestamp, and showTalent then clears
                // mData because page is 1.
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getTalent(new ClassifyTalentRequest(page + "", AppSettings.pageSize, "2", time, isSecond, classifyId));
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Starts with no data; showTalent supplies it through setData.
        adapter = new NewTalentAdapter(this, null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posts every scroll-state change to EventBus as a ScrollState for other
                // subscribers.
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more when scrolling down, the last visible item is within two of the end,
                // and the previous page has come back. Example: with 20 items, last visible
                // position 18, dy 5, and page and returnPage both 1, 20 >= 20 holds, so page
                // becomes 2. The guard then stays false until a reply sets returnPage to 2.
                if ((lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0) && page == returnPage) {
                    page++;
                    mPresenter.getTalent(new ClassifyTalentRequest(page + "", AppSettings.pageSize, "2", time, isSecond, classifyId));
                }
            }
        });

        // Shows loading for the first fetch; showTalent hides it whether the reply succeeds or
        // fails.
        showLoading();
        time = AppSettings.format.format(System.currentTimeMillis());
        mPresenter.getTalent(new ClassifyTalentRequest(page + "", AppSettings.pageSize, "2", time, isSecond, classifyId));
    }

    @Subscribe
    public void onEvent(NewTalentEvent event){
        Intent intent = new Intent(this, NewTalentDetailActivity_.class);
        // event.position indexes mData directly; the item's id is sent as a string extra named
        // "id".
        intent.putExtra("id", "" + mData.get(event.position).getId());
        startActivity(intent);
    }

    @Override
    public void setPresenter(ClassifyTalentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTalent(Response<List<TalentResponse>> response) {
        stopLoading();
        if (response.isSuccess()){
            // Only a page-1 reply supplies the timestamp; ext becomes time for the requests that
            // follow.
            if (response.getPage().getPageNo() == 1){
                time = response.getPage().getExt();
            }

            // An empty reply shows the empty view only on page 1. On a later page, returnPage
            // stays behind page, so scrolling stops asking for more until a refresh.
            if (response.getPage().getResult() == null || response.getPage().getResult().isEmpty()) {
                if (page == 1) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // Takes the server's page number, so page and returnPage match again and the next
                // scroll can load further.
                returnPage = response.getPage().getPageNo();
                page = returnPage;
                textViewEmpty.setVisibility(View.GONE);
            }

            // page is 1 after a refresh or the first load, so the list is replaced rather than
            // appended.
            if (page == 1) {
                mData.clear();
            }
            if (response.getPage().getResult() != null) {
                mData.addAll(response.getPage().getResult());
            }
            adapter.setData(mData);
        } else {
            // A failed page is asked for again on the next scroll.
            page = returnPage;
        }
        // Ends the pull-down spinner whether the reply succeeded or failed.
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
