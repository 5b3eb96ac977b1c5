/*
 * Lists the user's follows in a three-column grid and sends the picked ones for fan verification.
 * initViews builds the grid and asks the presenter for the first page, so the presenter must
 * already have been set through setPresenter. showFollows fills the adapter or falls back to an
 * empty view, and submit sends the adapter's picked ids. Each answer arrives on the main thread
 * and ends the loading state started before its call.
 */
package com.quavoria.module.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.me.authentication.data.model.FansRequest;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 粉丝认证页
 */
@EFragment(R.layout.me_authentication_fans_fragment)
public class AuthenticationFansFragment extends BaseFragment implements AuthenticationFansContract.View {

    @ViewById(R.id.recyclerView_authentication_fans)
    RecyclerView recyclerView;

    @ViewById(R.id.viewStub_authentication_fans_empty)
    ViewStub viewStub;

    private GridLayoutManager layoutManager;
    private AuthenticationFansAdapter adapter;

    private AuthenticationFansContract.Presenter mPresenter;

    private int total;
    /**
     * Page number sent with the follow request; while it is 1, showFollows replaces mData rather
     * than appending to it.
     */
    private int page = 1;
    private int pageSize;
    private int returnPage = 0;


    private List<FollowsResponse> mData = new ArrayList<>();

    public static AuthenticationFansFragment_ newInstance() {
        AuthenticationFansFragment_ fragment = new AuthenticationFansFragment_();
        return fragment;
    }

    @AfterViews
    void initViews() {
        layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new AuthenticationFansAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Loading stays visible until showFollows calls stopLoading; the page size and the user id
        // come from AppSettings.
        showLoading();
        mPresenter.getFollows(new FollowsRequest(page + "", AppSettings.pageSize, AppSettings.userId, "1"));
    }


    /**
     * Inflates the empty-state stub and wires its discover link to open the main screen. The link
     * passes the home radio button id as the "module" extra, then finishes this activity so that
     * back does not return here.
     */
    private void showEmpty() {
        View view = viewStub.inflate();
        view.findViewById(R.id.textView_authentication_fans_discover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity_.class);
                intent.putExtra("module", R.id.radioButton_main_home);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void showFollows(Response<List<FollowsResponse>> followsResponse) {
        stopLoading();
        // A failed answer only ends loading and leaves the grid as it was.
        if (followsResponse.isSuccess()) {
            // returnPage, total and pageSize are copied from the page info of each successful
            // answer.
            returnPage = followsResponse.getPage().getPageNo();
            total = followsResponse.getPage().getTotalCount();
            pageSize = followsResponse.getPage().getPageSize();

            List<FollowsResponse> follows = followsResponse.getPage().getResult();

            // A missing or empty result counts as having no follows and shows the empty view
            // instead of the grid.
            if (follows == null || follows.isEmpty()) {
                showEmpty();
            } else {
                // On page 1 the old rows are dropped so that a reload does not repeat them; any
                // other page is appended.
                if (page == 1) {
                    mData.clear();
                }

                mData.addAll(followsResponse.getPage().getResult());
                // The adapter copies mData, so later changes here show only after another setData
                // call.
                adapter.setData(mData);
            }

        }
    }

    @Override
    public void authenticationResult(Response<String> stringResponse) {
        stopLoading();
        // a refusal keeps the screen; ResponseObserver has shown its message
        if (!stringResponse.isSuccess()) {
            return;
        }
        // The dialog cannot be cancelled, so leaving goes through the confirm button to the main screen.
        CustomDialog dialog = new CustomDialog(getActivity(), 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                // This intent carries no module extra, unlike the empty-state link.
                Intent intent = new Intent(getActivity(), MainActivity_.class);
                startActivity(intent);
            }
        });
        dialog.setTitle("认证资料提交成功,我们会尽快审核并反馈审核结果,感谢您的使用");
        dialog.setPositiveText("我知道了");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setPresenter(AuthenticationFansContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Loading starts before the request and ends in authenticationResult. With nothing picked the
     * ids string is empty and is still sent.
     */
    public void submit() {
        showLoading();
        mPresenter.authentication(new FansRequest(AppSettings.userId, adapter.getSelected()));
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's subscriptions stops pending answers from reaching this fragment
        // after it is destroyed.
        super.onDestroy();
        mPresenter.unSubscribe();
    }
}
