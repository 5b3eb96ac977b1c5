/*
 * Shows one user's page by sending three independent requests (base info, introduction, counts) at
 * once and filling each part of the header when its answer arrives; only the base-info answer ends
 * the loading state. Base info also holds the follow flag, so follow and chat taps do nothing
 * until it has loaded. A successful follow or unfollow is posted as FollowChangedEvent, and this
 * page's own handler then updates the button and fetches the counts again. The three tabs host
 * fragments for the same user.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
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
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.discover.DiscoverAnnunciateFragment_;
import com.quavoria.module.discover.DiscoverTalentFragment_;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.FansCountResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.data.model.FollowChangedEvent;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The page of the user in the "userId" extra: avatar, name, introduction and counts (fans and
 * follows open their lists), and the user's trends, talents and needs as tabs. Other users' pages
 * have a follow and chat bar and a report menu; an organisation's page links its information.
 */
@EActivity(R.layout.home_personal_page_activity)
public class PersonalPageActivity extends BaseActivity implements PersonalPageContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    CollapsingToolbarLayout toolbarLayout;
    @ViewById
    TextView textViewTitle;
    @ViewById
    ImageView imageViewRight;
    @ViewById(R.id.imageView_personal_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.textView_personal_name)
    TextView textViewName;
    @ViewById(R.id.textView_personal_introduce)
    TextView textViewIntroduce;
    @ViewById(R.id.textView_personal_fans)
    TextView textViewFans;
    @ViewById(R.id.textView_personal_follows)
    TextView textViewFollows;
    @ViewById(R.id.textView_personal_praise)
    TextView textViewPraise;
    @ViewById(R.id.textView_personal_organization)
    TextView textViewOrganization;
    @ViewById(R.id.layout_personal_bottom)
    LinearLayout layoutBottom;
    @ViewById(R.id.textView_personal_follow)
    TextView textViewFollow;
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    @Extra
    String userId;

    /**
     * Set by PersonalPagePresenter's constructor, which onCreate calls.
     */
    private PersonalPageContract.Presenter mPresenter;
    /**
     * Indexes line up with titles: trends, talents, needs.
     */
    private BaseFragment[] fragments;
    private String[] titles = {"动态", "才艺", "需求"};
    /**
     * Null until showBaseInfo gets a result; click and onEvent check for it before use.
     */
    private BaseInfoResponse baseInfo;
    /**
     * isFollowing is true from a follow tap until its answer, so repeated taps send only one
     * request.
     */
    private boolean isSelf, isFollowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter exists before initViews
        // calls load.
        new PersonalPagePresenter(new HomeSource(), this);
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        toolbarLayout.setTitleEnabled(false);
        // Null-safe comparison. The own page hides the follow and chat bar and gets no report
        // icon.
        isSelf = TextUtils.equals(userId, AppSettings.userId);
        layoutBottom.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        if (!isSelf) {
            imageViewRight.setImageResource(R.mipmap.title_more_icon);
            imageViewRight.setVisibility(View.VISIBLE);
        }
        fragments = new BaseFragment[]{PersonalTrendsFragment_.newInstance(userId),
                DiscoverTalentFragment_.newInstance(userId), DiscoverAnnunciateFragment_.newInstance(userId)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit equal to the page count keeps every tab page attached while swiping between
        // them.
        viewPager.setOffscreenPageLimit(fragments.length);
        // Tab labels come from getPageTitle, that is, from titles.
        tabs.setupWithViewPager(viewPager);
        showLoading();
        load();
    }

    /**
     * Sends three requests at once. They may answer in any order, and each answer fills only its
     * own views.
     */
    private void load() {
        mPresenter.getBaseInfo(new BaseInfoRequest(userId, AppSettings.userId));
        mPresenter.getUserInfo(new UserInfoRequest(userId));
        mPresenter.getCount(new UserInfoRequest(userId));
    }

    @Click({R.id.imageViewRight, R.id.textView_personal_fans, R.id.textView_personal_follows,
            R.id.textView_personal_organization, R.id.textView_personal_follow, R.id.textView_personal_chat})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageViewRight:
                // The popup is shown first and then told whose page it reports.
                TipOffPopup popup = new TipOffPopup(this);
                popup.showAtLocation(textViewTitle, Gravity.CENTER, 0, 0);
                popup.showButton(userId);
                break;
            case R.id.textView_personal_fans:
            case R.id.textView_personal_follows:
                // PersonalFansFragment reads isFollows from this activity intent, not from its own
                // arguments, to choose fans or follows.
                Intent fans = new Intent(this, PersonalFansActivity_.class);
                fans.putExtra("userId", userId);
                fans.putExtra("isFollows", view.getId() == R.id.textView_personal_follows);
                startActivity(fans);
                break;
            case R.id.textView_personal_organization:
                Intent organization = new Intent(this, OrganizationInfoActivity_.class);
                organization.putExtra("userId", userId);
                startActivity(organization);
                break;
            case R.id.textView_personal_follow:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else if (baseInfo != null && !isFollowing) {
                    // Only reached once base info has loaded, because the current follow state
                    // comes from it. The flag is cleared again in followed and unFollowed,
                    // whatever the answer.
                    isFollowing = true;
                    if (baseInfo.getFollow() == 1) {
                        mPresenter.unFollow(new FollowRequest(AppSettings.userId, userId));
                    } else {
                        mPresenter.follow(new FollowRequest(AppSettings.userId, userId));
                    }
                }
                break;
            case R.id.textView_personal_chat:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else if (baseInfo != null) {
                    // The chat partner's name, avatar and type come from base info and are
                    // registered before the chat opens, so a tap before base info loads does
                    // nothing.
                    MessageUtils.addUser(userId, baseInfo.getNickname(), Utils.getHeadImgUrl(baseInfo.getHeadImgUrl()), baseInfo.getType());
                    MessageUtils.startChat(this, userId);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(FollowChangedEvent event) {
        // follows made on other screens (or on this one) change the button and the fans count
        if (TextUtils.equals(userId, event.getUserId()) && baseInfo != null) {
            // followed and unFollowed only post the event, so this handler is also where this
            // page's own follow changes reach baseInfo and the button.
            baseInfo.setFollow(event.isFollow() ? 1 : 0);
            showFollow();
            mPresenter.getCount(new UserInfoRequest(userId));
        }
    }

    /**
     * Reads follow from baseInfo, so callers must check that it isn't null first. A value of 1
     * shows the followed text in the selected style.
     */
    private void showFollow() {
        textViewFollow.setText(baseInfo.getFollow() == 1 ? "已关注" : "+ 关注");
        textViewFollow.setSelected(baseInfo.getFollow() == 1);
    }

    @Override
    public void showBaseInfo(Response<BaseInfoResponse> response) {
        // Loading ends on any answer, a failed one included. A failure leaves baseInfo null, and
        // the follow and chat buttons then do nothing.
        stopLoading();
        if (response.isSuccess() && response.getResult() != null) {
            baseInfo = response.getResult();
            textViewTitle.setText(baseInfo.getNickname());
            textViewName.setText(baseInfo.getNickname());
            Utils.loadAvatar(this, baseInfo.getHeadImgUrl(), imageViewAvatar);
            // The badge icon on the avatar is chosen from the same type value.
            imageViewAvatar.setRightIcon(Utils.getResourceByType(baseInfo.getType()));
            // authentication type 2 is an organisation
            textViewOrganization.setVisibility(baseInfo.getType() == 2 ? View.VISIBLE : View.GONE);
            showFollow();
        }
    }

    @Override
    public void showUserInfo(Response<UserInfoResponse> response) {
        if (response.isSuccess() && response.getResult() != null) {
            // An empty or missing introduction shows a fixed placeholder line instead.
            textViewIntroduce.setText(TextUtils.isEmpty(response.getResult().getIntroduction())
                    ? "这个人很懒，什么都没留下" : response.getResult().getIntroduction());
        }
    }

    @Override
    public void showCount(Response<FansCountResponse> response) {
        if (response.isSuccess() && response.getResult() != null) {
            // Each count follows its label; for example, a fans count of 12 shows as 粉丝 12.
            textViewFans.setText("粉丝 " + response.getResult().getFansCount());
            textViewFollows.setText("关注 " + response.getResult().getFollowCount());
            textViewPraise.setText("获赞 " + response.getResult().getLikeCount());
        }
    }

    @Override
    public void followed(Response<String> response) {
        isFollowing = false;
        if (response.isSuccess()) {
            // Success is posted rather than shown here; onEvent on this page then flips the button
            // and fetches the counts again.
            EventBus.getDefault().post(new FollowChangedEvent(true, userId));
        }
    }

    @Override
    public void unFollowed(Response<String> response) {
        isFollowing = false;
        if (response.isSuccess()) {
            EventBus.getDefault().post(new FollowChangedEvent(false, userId));
        }
    }

    @Override
    public void setPresenter(PersonalPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears pending requests so no answer reaches the destroyed activity's views.
        mPresenter.unSubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, unfiltered, to both the share helper and the login-auth
        // helper.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
