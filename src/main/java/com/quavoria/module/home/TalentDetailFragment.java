/*
 * Shows one talent's detail page as a list. initViews asks the presenter for the detail;
 * showTalentDetail stores the seller fields, starts the rows with a header and a cover picture and
 * then requests the works; showWorks appends the rows for each work and passes the list to the
 * adapter. Header clicks arrive as FollowEvents over EventBus, and EditTalentEvents reload the
 * page. The share menu gives the owner edit, upload and delete buttons and gives other users a
 * report button. The presenter must be set before initViews runs, because initViews calls it at
 * once.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.TalentDetail;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.data.model.FollowChangedEvent;
import com.quavoria.module.me.order.InviteConfirmActivity_;
import com.quavoria.module.release.newTalent.NewReleaseTalentActivity_;
import com.quavoria.module.release.talent.UploadTalentPopup;
import com.quavoria.module.release.talent.data.model.EditTalentEvent;
import com.quavoria.module.share.ShareCustomBtnListener;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_talent_detail_fragment)
public class TalentDetailFragment extends BaseFragment implements TalentDetailContract.View {

    @ViewById(R.id.swipeRefresh_talent_detail)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.recyclerView_talent_detail)
    RecyclerView recyclerView;
    @ViewById(R.id.layout_talent_detail_invite)
    LinearLayout layoutTalent;

    private TalentDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Talent id from the arguments; used in every request, in the share link and in the invite
     * extras.
     */
    private String id;
    private String userId;
    private String userName;
    private String avatarUrl;
    private int userType;
    /**
     * True while a follow request is in flight, so repeated taps send only one; followed clears it
     * whatever the result.
     */
    private boolean isFollowing;
    /**
     * Whether the signed-in user owns this talent; it picks the share menu and keeps the invite
     * bar hidden.
     */
    private boolean isSelf;
    private String shareImageUrl;
    private String title;
    private String price;
    private String content;
    private UploadTalentPopup popup;
    /**
     * Rows built across showTalentDetail and showWorks; the adapter sees them only after showWorks
     * succeeds and calls setData.
     */
    private List<TalentDetail> mData = new ArrayList<>();
    /**
     * Extras for the invite screen, filled in showTalentDetail; it stays null until a detail
     * response succeeds.
     */
    private Bundle talentBundle;
    private CustomDialog dialog;

    /**
     * Stores the talent id under the "id" key, which initViews reads back.
     */
    public static TalentDetailFragment_ newInstance(String talentId) {
        Bundle args = new Bundle();
        args.putString("id", talentId);
        TalentDetailFragment_ fragment = new TalentDetailFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        id = getArguments().getString("id");
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefresh));
        // Pull-to-refresh is turned off; only its colors are set.
        swipeRefreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new TalentDetailAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        popup = new UploadTalentPopup(getActivity());
        // The loading indicator is stopped in showTalentDetail, whether or not the request
        // succeeded.
        showLoading();
        mPresenter.getTalentDetail(new DetailRequest(id));
        // Prepared here and shown only when the detail request fails with the deleted message;
        // confirming finishes the activity, and the dialog cannot be cancelled, so the user must
        // confirm.
        dialog = new CustomDialog(getActivity(), 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                getActivity().finish();
            }
        });
        dialog.setTitle("该才艺已删除");
        dialog.setPositiveText("我知道了");
        dialog.setCancelable(false);
    }

    @Click({R.id.textView_talent_detail_chat, R.id.textView_talent_detail_invite})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_talent_detail_chat:
                // Chat needs a login; the seller is added to the message user list before the chat
                // opens.
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(getActivity());
                } else {
                    MessageUtils.addUser(userId, userName, Utils.getHeadImgUrl(avatarUrl), userType);
                    MessageUtils.startChat(getActivity(), userId);
                }
                break;
            case R.id.textView_talent_detail_invite:
                Intent intent = new Intent(getActivity(), InviteConfirmActivity_.class);
                intent.putExtras(talentBundle);
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers on EventBus here and unregisters in onDestroy, so events from the adapter's
        // header and from the edit screen reach this fragment while it exists.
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
    public void onEvent(FollowEvent event) {
        // The click id tells which header view was tapped: the avatar opens the seller's personal
        // page, and the follow view sends a follow request.
        switch (event.clickId) {
            case R.id.imageView_talent_detail_avatar:
                Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.textView_talent_detail_follow:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(getActivity());
                } else if (!isFollowing) {
                    mPresenter.follow(new FollowRequest(AppSettings.userId, userId));
                    isFollowing = true;
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(EditTalentEvent event) {
        // Reloads from scratch; showTalentDetail clears mData before rebuilding it, and showWorks
        // then appends the works again.
        showLoading();
        mPresenter.getTalentDetail(new DetailRequest(id));
    }

    @Override
    public void showTalentDetail(Response<TalentDetailResponse> response) {
        stopLoading();
        if (!response.isSuccess()) {
            // Only a failure whose global message equals the fixed deleted text opens the dialog;
            // any other failure returns and leaves the page as it is.
            if ("已删除".equals(response.getErrMsg().getGlobal())) {
                dialog.show();
            }
            return;
        }
        // Collects the fields the invite screen reads; mode is always "1" here.
        talentBundle = new Bundle();
        talentBundle.putString("avatarUrl", response.getResult().getHeadImgUrl());
        talentBundle.putString("nickname", response.getResult().getNickname());
        talentBundle.putString("cover", response.getResult().getWorksCover());
        talentBundle.putString("talentTitle", response.getResult().getName());
        talentBundle.putInt("price", response.getResult().getPrice());
        talentBundle.putInt("unit", response.getResult().getUnit());
        talentBundle.putString("mode", "1");
        talentBundle.putInt("sellerId", response.getResult().getUserId());
        talentBundle.putString("talentId", id);

        mData.clear();
        mData.add(new TalentDetail(TalentDetailAdapter.HEADER, response.getResult()));
        // The works cover becomes the first picture row, built with the constant dimensions 16 and
        // 9, so the adapter sizes it from those two values and not from the real image.
        mData.add(new TalentDetail(TalentDetailAdapter.PICTURE, new WorksResponse.Picture(response.getResult().getWorksCoverId(),response.getResult().getWorksCover(),16,9)));

        // Works are requested only after the detail succeeds, because the request needs the
        // detail's id.
        mPresenter.getWorks(new WorksRequest(response.getResult().getId() + ""));
        userId = response.getResult().getUserId() + "";
        userName = response.getResult().getNickname();
        avatarUrl = response.getResult().getHeadImgUrl();
        userType = response.getResult().getDetailsType();
        // Compared as strings, because userId is built from the response's int user id.
        isSelf = TextUtils.equals(AppSettings.userId, userId);
        title = response.getResult().getName();
        // Unit 9 leaves the invite bar hidden; with any other unit it is shown only on other
        // users' talents.
        if (response.getResult().getUnit() == 9) {
            price = "价格待定";
        } else {
            if (!isSelf) layoutTalent.setVisibility(View.VISIBLE);
            price = response.getResult().getPrice() + StringUtils.transformUnit(response.getResult().getUnit());
        }
        content = response.getResult().getDetails();
        shareImageUrl = Utils.getImgUrl(response.getResult().getWorksCover(), "@128h_128w.png");
    }

    @Override
    public void showWorks(Response<List<WorksResponse>> response) {
        if (response.isSuccess()) {
            // For each work this adds a TIME row from createTime, a DESCRIPTION row from text,
            // then one row per entry in its list: VIDEO rows carrying the work's cover when the
            // work type is 1, PICTURE rows otherwise. A type 1 work with two entries adds TIME,
            // DESCRIPTION, VIDEO, VIDEO.
            for (WorksResponse item : response.getResult()) {
                mData.add(new TalentDetail(TalentDetailAdapter.TIME, item.getCreateTime()));
                mData.add(new TalentDetail(TalentDetailAdapter.DESCRIPTION, item.getText()));
                for (WorksResponse.Picture picture : item.getList()) {
                    if (item.getType()==1) {
                        picture.setCoverUrl(item.getCover());
                        mData.add(new TalentDetail(TalentDetailAdapter.VIDEO, picture));
                    } else {
                        mData.add(new TalentDetail(TalentDetailAdapter.PICTURE, picture));
                    }
                }
            }
            // Passes this fragment's own list; setData adds its rows into the adapter's separate
            // list.
            adapter.setData(mData);
        }
    }

    public void share() {
        // The owner's menu has three custom buttons, and the listener tells them apart by their id
        // strings edit, upload and delete.
        if (isSelf) {
            ShareUtils.showCustomShareMenu(getActivity(), title, "(" + price + ")", shareImageUrl, Constant.SHARE_TALENT + id, "edit", "share_edit_icon", "upload", "share_upload_icon", "delete", "share_delete_icon", new ShareCustomBtnListener() {
                @Override
                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                    if ("edit".equals(customBtnTextIdString)) {
                        Intent intent = new Intent(getActivity(), NewReleaseTalentActivity_.class);
                        intent.putExtra("talentId", id);
                        startActivity(intent);
                    } else if ("upload".equals(customBtnTextIdString)) {
                        popup.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                        popup.showButton(id);
                    } else if ("delete".equals(customBtnTextIdString)) {
                        // The outcome arrives in deleteResult, which finishes the activity on
                        // success.
                        mPresenter.delete(new DeleteRequest(id, userId));
                    }
                }
            });
        } else {
            ShareUtils.showCustomShareMenu(getActivity(), title, "(" + price + ")", shareImageUrl, Constant.SHARE_TALENT + id, "tipOff", "share_report_icon", new ShareCustomBtnListener() {
                @Override
                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                    // Reporting needs a login; the report screen receives the seller id, the
                    // talent id and the type "3".
                    if (!LoginUtils.isLogin()) {
                        LoginUtils.checkAndLogin(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), TipOffActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        bundle.putString("id", id);
                        bundle.putString("type", "3");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void followed(Response<String> response) {
        // Cleared before the success check, so a failed follow can be tried again.
        isFollowing = false;
        if (response.isSuccess()) {
            // Hides the header's follow button and tells other screens over EventBus that this
            // seller is now followed.
            adapter.follow();
            EventBus.getDefault().post(new FollowChangedEvent(true, userId));
        }
    }

    @Override
    public void deleteResult(Response<String> response) {
        // A failed delete shows nothing and keeps the page open.
        if (response.isSuccess()) {
            WgUtils.showToast(getActivity(), "删除成功");
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(TalentDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    TalentDetailContract.Presenter mPresenter;
}
