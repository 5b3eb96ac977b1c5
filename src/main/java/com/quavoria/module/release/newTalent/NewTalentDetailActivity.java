/*
 * Shows one talent listing, loaded by its id extra, in a collapsing header above a two-tab pager
 * of detail and works fragments. onCreate builds or recovers the fragments and creates the
 * presenter. That presenter has to arrive through setPresenter before initView runs, because
 * initView ends by requesting the detail. A successful showDetail fills the header, keeps the
 * owner's id, name, avatar and price text, builds the bundle for the invite screen, and only then
 * asks for the works. The more button, chat, invite, avatar and follow clicks all read fields set
 * there.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.home.PersonalPageActivity_;
import com.quavoria.module.home.TipOffActivity_;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.data.model.FollowChangedEvent;
import com.quavoria.module.me.order.InviteConfirmActivity_;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.quavoria.module.release.newTalent.data.source.NewTalentSource;
import com.quavoria.module.release.talent.UploadTalentPopup;
import com.quavoria.module.share.ShareCustomBtnListener;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.release_talent_detail_activity)
public class NewTalentDetailActivity extends BaseActivity implements NewTalentDetailContract.View {

    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    CollapsingToolbarLayout toolbarLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.imageView_newTalent_detail_cover)
    ImageView imageViewCover;
    @ViewById(R.id.textView_newTalent_detail_follow)
    TextView textViewFollow;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_newTalent_detail_mode)
    TextView textViewMode;
    @ViewById(R.id.textView_newTalent_detail_title)
    TextView textViewName;
    @ViewById(R.id.imageView_newTalent_detail_avatar)
    ImageView imageViewAvatar;
    @ViewById(R.id.textView_newTalent_detail_nickname)
    TextView textViewNickname;
    @ViewById(R.id.textView_newTalent_detail_sign)
    TextView textViewSign;
    @ViewById(R.id.textView_newTalent_detail_price)
    TextView textViewPrice;
    @ViewById(R.id.textView_newTalent_detail_unit)
    TextView textViewUnit;
    @ViewById(R.id.textView_newTalent_detail_invite)
    TextView textViewInvite;
    @ViewById(R.id.layout_newTalent_detail_invite)
    LinearLayout layoutInvite;
    @ViewById(R.id.layout_newTalent_detail_cover)
    RelativeLayout layoutCover;
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;
    @ViewById
    ImageView imageViewRight;
    @ViewById
    CoordinatorLayout coordinatorLayout;

    /**
     * The talent id is used for the detail request, the share link, and the edit, upload, delete
     * and report actions.
     */
    @Extra("id")
    String id;

    private DetailAdapter adapter;
    private UploadTalentPopup popup;
    private NewTalentDetailFragment_ detailFragment;
    private NewTalentWorksFragment_ worksFragment;
    private BaseFragment[] fragments;
    private CustomDialog dialog;
    /**
     * Records which side of the scrim threshold the header was last on, so the title's visibility
     * changes only when that threshold is crossed.
     */
    private boolean isCollapsed = false;
    /**
     * Stays false until a detail loads. It decides whether the more button offers owner actions or
     * a report.
     */
    private boolean isSelf;
    private NewTalentDetailContract.Presenter mPresenter;
    private String[] titles = {"详情", "作品"};
    /**
     * Extras for the invite screen; null until showDetail succeeds.
     */
    private Bundle talentBundle;
    /**
     * Share subtitle text, built in showDetail in one of three forms depending on the unit.
     */
    private String price;
    private String title;
    private String content;
    private String shareImageUrl;
    private String userId;
    private String userName;
    private String avatarUrl;
    private int userType;
    /**
     * Blocks a second follow request while one is still waiting for its reply.
     */
    private boolean isFollowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.noStatusBar(this);
        // After a recreate the pager shows the fragments the manager restored (FragmentPagerAdapter
        // tags them "android:switcher:<pager id>:<position>"), so the data must go to those
        Fragment detail = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment works = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // On first start both lookups are null and fresh fragments are made. The casts assume
        // position 0 holds the detail fragment and position 1 the works fragment, matching the
        // order of the fragments array.
        detailFragment = detail != null ? (NewTalentDetailFragment_) detail : NewTalentDetailFragment_.newInstance();
        worksFragment = works != null ? (NewTalentWorksFragment_) works : NewTalentWorksFragment_.newInstance();
        fragments = new BaseFragment[]{detailFragment, worksFragment};
        // The presenter is not stored here. mPresenter is set only in setPresenter, and initView
        // depends on that.
        new NewTalentDetailPresenter(new NewTalentSource(), new HomeSource(), this);
    }

    @AfterViews
    void initView() {
        toolbarLayout.setTitleEnabled(false);
        initToolbar(toolbar);
        imageViewRight.setImageResource(R.mipmap.title_more_icon);
        imageViewRight.setVisibility(View.VISIBLE);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and goes negative as it
                // collapses; the title shows once the offset drops below trigger minus height.
                // Example: height 600 and trigger 200 give -400, so an offset of -300 keeps the
                // title hidden and -450 shows it.
                if (verticalOffset >= toolbarLayout.getScrimVisibleHeightTrigger() - toolbarLayout.getHeight()) {
                    if (isCollapsed) {
                        isCollapsed = false;
                        textViewTitle.setVisibility(View.GONE);
                    }
                } else {
                    if (!isCollapsed) {
                        isCollapsed = true;
                        textViewTitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The cover is the screen width wide and 9/16 of it tall; for example, 1080 wide gives 607
        // tall after integer division. The params class has to match the cover's parent layout.
        layoutCover.setLayoutParams(new LinearLayout.LayoutParams(AppSettings.width, AppSettings.width * 9 / 16));
        adapter = new DetailAdapter();
        viewPager.setAdapter(adapter);
        // Tabs take their labels from DetailAdapter.getPageTitle, so titles and fragments must
        // stay index-aligned.
        tabs.setupWithViewPager(viewPager);
        // One-button dialog, shown only when the server reports the talent as deleted. It is not
        // cancelable, so its button, which finishes the screen, is the only way to dismiss it.
        dialog = new CustomDialog(this, 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                finish();
            }
        });
        dialog.setTitle("该才艺已删除");
        dialog.setPositiveText("我知道了");
        dialog.setCancelable(false);
        popup = new UploadTalentPopup(this);
        // Requested last, after every view and the dialog exist, because showDetail writes to
        // them.
        mPresenter.getDetail(new DetailRequest(id));
    }

    @Click({R.id.imageViewRight, R.id.textView_newTalent_detail_chat, R.id.textView_newTalent_detail_invite, R.id.imageView_newTalent_detail_avatar, R.id.textView_newTalent_detail_follow})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageViewRight:
                // Owners get edit, upload and delete buttons. The first string of each pair is the
                // id the listener receives back.
                if (isSelf) {
                    ShareUtils.showCustomShareMenu(this, title, "(" + price + ")", shareImageUrl, Constant.SHARE_TALENT + id,
                            "edit", "share_edit_icon",
                            "upload", "share_upload_icon",
                            "delete", "share_delete_icon",
                            new ShareCustomBtnListener() {
                                @Override
                                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                                    if ("edit".equals(customBtnTextIdString)) {
                                        Intent intent = new Intent(NewTalentDetailActivity.this, NewReleaseTalentActivity_.class);
                                        intent.putExtra("talentId", id);
                                        startActivity(intent);
                                    } else if ("upload".equals(customBtnTextIdString)) {
                                        // The anchor view only supplies a window; Gravity.CENTER
                                        // with zero offsets centres the popup on screen.
                                        popup.showAtLocation(layoutInvite, Gravity.CENTER, 0, 0);
                                        popup.showButton(id);
                                    } else if ("delete".equals(customBtnTextIdString)) {
                                        // Sends the talent id together with the owner's id. The
                                        // outcome arrives in deleteResult.
                                        mPresenter.delete(new DeleteRequest(id, userId));
                                    }
                                }
                            });
                } else {
                    ShareUtils.showCustomShareMenu(this, title, "(" + price + ")", shareImageUrl, Constant.SHARE_TALENT + id,
                            "tipOff", "share_report_icon",
                            new ShareCustomBtnListener() {
                                @Override
                                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                                    // Reporting needs a login. When logged out, the tap only
                                    // triggers the login check and no report screen opens.
                                    if (!LoginUtils.isLogin()) {
                                        LoginUtils.checkAndLogin(NewTalentDetailActivity.this);
                                    } else {
                                        Intent intent = new Intent(NewTalentDetailActivity.this, TipOffActivity_.class);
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
                break;
            case R.id.textView_newTalent_detail_chat:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else {
                    // Chat also needs a login. The owner's name, avatar URL and type saved by
                    // showDetail are handed to MessageUtils before the chat opens by user id.
                    MessageUtils.addUser(userId, userName, Utils.getHeadImgUrl(avatarUrl), userType);
                    MessageUtils.startChat(this, userId);
                }
                break;
            case R.id.textView_newTalent_detail_invite:
                Intent intent = new Intent(this, InviteConfirmActivity_.class);
                // talentBundle is built only by a successful showDetail, the same step that makes
                // layoutInvite visible for non-owners.
                intent.putExtras(talentBundle);
                startActivity(intent);
                break;
            case R.id.imageView_newTalent_detail_avatar:
                Intent personIntent = new Intent(this, PersonalPageActivity_.class);
                personIntent.putExtra("userId", userId);
                startActivity(personIntent);
                break;
            case R.id.textView_newTalent_detail_follow:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else {
                    // isFollowing is set before the reply comes back, so repeated taps send
                    // nothing. followed resets it whatever the outcome.
                    if (!isFollowing) {
                        mPresenter.follow(new FollowRequest(AppSettings.userId, userId));
                        isFollowing = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to drop its pending requests once the screen is destroyed.
        mPresenter.unSubscribe();
    }

    @Override
    public void showDetail(Response<NewTalentResponse> response) {
        stopLoading();
        // On failure, only a global error message equal to the deleted marker opens the dialog.
        // Other failures just end loading and leave the screen unfilled.
        if (!response.isSuccess()) {
            if ("已删除".equals(response.getErrMsg().getGlobal())) {
                dialog.show();
            }
        } else {
            NewTalentResponse talent = response.getResult();
            // The mode extra is fixed to "1", and talentId reuses the extra id rather than the id
            // returned by the server.
            talentBundle = new Bundle();
            talentBundle.putString("avatarUrl", talent.getHeadImgUrl());
            talentBundle.putString("nickname", talent.getNickname());
            talentBundle.putString("cover", talent.getWorksCover());
            talentBundle.putString("talentTitle", talent.getName());
            talentBundle.putInt("price", talent.getPrice());
            talentBundle.putInt("unit", talent.getUnit());
            talentBundle.putString("UserUnit", talent.getUserUnit());
            talentBundle.putString("mode", "1");
            talentBundle.putInt("sellerId", talent.getUserId());
            talentBundle.putString("talentId", id);

            // Works are requested with the id the server returned, and only after a detail
            // succeeds, so the works tab stays empty if the detail fails.
            mPresenter.getWorks(new WorksRequest("" + talent.getId()));

            userId = "" + talent.getUserId();
            userName = talent.getNickname();
            avatarUrl = talent.getHeadImgUrl();
            userType = talent.getDetailsType();
            // TextUtils.equals treats two nulls as equal and a single null as unequal.
            isSelf = TextUtils.equals(AppSettings.userId, userId);
            title = talent.getName();
            textViewTitle.setText(title);
            // Unit 9 takes its unit text from getUserUnit. Without that text the price reads as
            // pending, and a non-owner sees the invite area with the invite button disabled.
            // Example: price 200 with user unit "hour" gives the share price "200/hour".
            if (9 == talent.getUnit()) {
                if (TextUtils.isEmpty(talent.getUserUnit())) {
                    price = "价格待定";
                    textViewSign.setText("价格待定");
                    if (!isSelf) {
                        layoutInvite.setVisibility(View.VISIBLE);
                        textViewInvite.setEnabled(false);
                    }
                } else {
                    price = "" + talent.getPrice() + "/" + talent.getUserUnit();
                    if (!isSelf) {
                        layoutInvite.setVisibility(View.VISIBLE);
                    }
                    textViewPrice.setText("" + talent.getPrice());
                    textViewUnit.setText("/" + talent.getUserUnit());
                }
            } else {
                if (!isSelf) {
                    layoutInvite.setVisibility(View.VISIBLE);
                }
                // Other units are turned into text by StringUtils.transformUnit and appended
                // directly to the price, with no slash.
                price = "" + talent.getPrice() + StringUtils.transformUnit(talent.getUnit());
                textViewPrice.setText("" + talent.getPrice());
                textViewUnit.setText(StringUtils.transformUnit(talent.getUnit()));
            }
            content = talent.getDetails();
            // The share thumbnail is the cover URL with the size suffix added by Utils.getImgUrl.
            shareImageUrl = Utils.getImgUrl(talent.getWorksCover(), "@128h_128w.png");
            Utils.loadImage(this, talent.getWorksCover(), imageViewCover, 4);
            // isOnline 1 picks the online label; any other value shows offline.
            textViewMode.setText(1 == talent.getIsOnline() ? "线上交易" : "线下交易");
            textViewName.setText(title);
            textViewNickname.setText(userName);
            // The follow button is hidden when getFollow is 1 and shown for any other value.
            textViewFollow.setVisibility(1 == talent.getFollow() ? View.GONE : View.VISIBLE);
            Utils.loadAvatar(this, avatarUrl, imageViewAvatar);
            // isOnline is passed as a string. The target is the fragment chosen in onCreate, which
            // may be a restored one.
            detailFragment.setData("" + talent.getIsOnline(), talent.getProvince(), talent.getCity(), talent.getDetails(), talent.getAdvantage(), talent.getExperience());
        }
    }

    @Override
    public void showWorks(Response<List<WorksResponse>> response) {
        // A failed works load leaves the works fragment unchanged.
        if (response.isSuccess()) {
            worksFragment.setData(response.getResult());
        }
    }

    @Override
    public void followed(Response<String> response) {
        // Reset before the success check so a failed follow can be tried again. On success, an
        // event carries the followed user's id to other screens.
        isFollowing = false;
        if (response.isSuccess()) {
            EventBus.getDefault().post(new FollowChangedEvent(true, userId));
            textViewFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteResult(Response<String> response) {
        // A failed delete gives no feedback, and the screen stays open.
        if (response.isSuccess()) {
            WgUtils.showToast(this, "删除成功");
            finish();
        }
    }

    @Override
    public void setPresenter(NewTalentDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment under the position
     * tag. After a recreate it shows the restored fragments, which onCreate already placed in this
     * array.
     */
    class DetailAdapter extends FragmentPagerAdapter {

        DetailAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles is index-aligned with fragments: 0 is the details tab and 1 the works tab.
            return titles[position];
        }
    }
}
