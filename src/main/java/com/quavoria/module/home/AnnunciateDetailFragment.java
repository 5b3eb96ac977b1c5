/*
 * Shows the detail screen of one posted notice, looked up by the id passed in its arguments. After
 * the views are bound it creates the presenter, sets up the toolbar, banner and recruitment list,
 * and requests the detail. A successful showDetail fills the screen, builds the bundle passed to
 * the apply screen, and only then requests the poster's profile and the apply list, whose
 * callbacks fill the header and applicant avatars. Clicks branch on the view id into share,
 * follow, chat, profile and apply actions. EventBus registration lasts from onCreate to onDestroy,
 * and banner auto-turning follows onStart and onStop.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.ApplyListRequest;
import com.quavoria.module.home.data.model.ApplyListResponse;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.data.model.FollowChangedEvent;
import com.quavoria.module.me.order.ApplyConfirmActivity_;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.share.ShareCustomBtnListener;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CircleImageView;
import com.fenlaro.library.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_new_annunciate_detail_fragment)
public class AnnunciateDetailFragment extends BaseFragment implements AnnunciateDetailContract.View {

    /**
     * Auto-turn interval for the banner in milliseconds, used both when pages are set in
     * showDetail and when turning restarts in onStart.
     */
    private final long delayTime = 5000;
    private String id;
    /**
     * Dialog shown only when the detail request fails because the notice was deleted; confirming
     * it finishes the activity.
     */
    private CustomDialog dialog;
    @ViewById(R.id.banner_annunciate)
    ConvenientBanner banner;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_annunciate_detail_title)
    TextView textViewAnnunciateTitle;
    @ViewById(R.id.textView_annunciate_detail_duration)
    TextView textViewDuration;
    @ViewById(R.id.textView_annunciate_detail_deadline)
    TextView textViewDeadline;
    @ViewById(R.id.textView_annunciate_detail_address)
    TextView textViewAddress;
    @ViewById(R.id.textView_annunciate_detail_introduce)
    TextView textViewIntroduce;
    @ViewById(R.id.imageView_annunciate_detail_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.textView_annunciate_detail_name)
    TextView textViewName;
    @ViewById(R.id.textView_annunciate_detail_follow)
    TextView textViewFollow;
    @ViewById(R.id.textView_annunciate_detail_apply)
    TextView textViewApply;
    @ViewById(R.id.textView_annunciate_detail_toApply)
    TextView textViewToApply;
    @ViewById(R.id.layout_annunciate_detail_toApply)
    LinearLayout layoutToApply;
    @ViewById(R.id.layout_annunciate_detail_apply)
    LinearLayout linearLayoutApply;
    @ViewById(R.id.recyclerView_annunciate_detail)
    RecyclerView recyclerView;

    @ViewById
    ImageView imageViewRight;

    private AnnunciateDetailAdapter adapter;
    private List<AnnunciateDetailResponse.Picture> banners = new ArrayList<>();
    /**
     * Holds the last apply list received; it is replaced only when a response brings a non-null
     * list.
     */
    private List<ApplyListResponse.ApplyedPerson> applyedPersons = new ArrayList<>();
    @ViewById
    Toolbar toolbar;
    @ViewById
    CollapsingToolbarLayout toolbarLayout;
    @ViewById(R.id.textView_annunciate_detail_consult)
    TextView textViewConsult;
    private AnnunciateDetailContract.Presenter mPresenter;

    /**
     * Stays null until a successful showDetail; it carries the extras for the apply confirmation
     * screen, and showAvatar later adds the avatar URL and nickname to it.
     */
    private Bundle bundle;
    /**
     * Last known toolbar state, so the offset listener changes the title only when the state
     * actually flips.
     */
    private boolean isCollapsed = false;

    /**
     * Filled by a successful showAvatar and read by the consult click.
     */
    private BaseInfoResponse baseInfoResponse;

    private LinearLayoutManager layoutManager;
    /**
     * Poster's id as a decimal string, set in showDetail; it is null until then, so earlier taps
     * pass null.
     */
    private String userId;
    /**
     * Set when a follow request is sent and cleared in followed, so repeated taps do not send
     * duplicate requests while one is pending.
     */
    private boolean isFollowing;

    @ViewById
    AppBarLayout appBarLayout;

    private String shareImageUrl;
    private String timeInterval;
    /**
     * True when the logged-in user posted this notice; it decides between the delete and report
     * share menus and hides the apply bar.
     */
    private boolean isSelf;

    /**
     * Builds the AndroidAnnotations subclass with the id stored under "id", the key initViews
     * reads it back from.
     */
    public static AnnunciateDetailFragment_ newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        AnnunciateDetailFragment_ fragment = new AnnunciateDetailFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // The presenter is not kept here; mPresenter is assigned only through setPresenter, so the
        // getDetail call at the end relies on that callback having run.
        if (mPresenter == null) {
            new AnnunciateDetailPresenter(new HomeSource(), this);
        }
        id = getArguments().getString("id");

        toolbarLayout.setTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Switches the toolbar title between its expanded and collapsed looks as the app bar
        // scrolls.
        appBarLayout.addOnOffsetChangedListener(listener);
        initBanner();

        layoutManager = new LinearLayoutManager(getContext());
        adapter = new AnnunciateDetailAdapter(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each scroll state change of the recruitment list is broadcast as a ScrollState event;
        // onScrolled adds nothing to the default.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Not cancelable, so the only way out is the confirm button, which closes the screen.
        dialog = new CustomDialog(getActivity(), 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                getActivity().finish();
            }
        });
        dialog.setTitle("该需求已删除");
        dialog.setPositiveText("我知道了");
        dialog.setCancelable(false);

        // The loading indicator is stopped in showDetail, on success and failure alike.
        showLoading();
        mPresenter.getDetail(new DetailRequest(id));
    }

    @Click({R.id.textView_annunciate_detail_apply, R.id.textView_annunciate_detail_follow,
            R.id.imageView_annunciate_detail_avatar, R.id.textView_annunciate_detail_consult,
            R.id.textView_annunciate_detail_toApply, R.id.imageViewRight})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageViewRight:
                Log.e("annunShare", "title:" + textViewAnnunciateTitle.getText().toString() + ", content:"
                        + textViewIntroduce.getText().toString() + "shareImageUrl:" + shareImageUrl
                        + "targetUrl:" + Constant.SHARE_ANNUNCIATE + id);

                // isSelf stays false until the detail arrives, so an early tap always gets the
                // report menu.
                if (isSelf) {
                    ShareUtils.showCustomShareMenu(
                            getActivity(),
                            textViewAnnunciateTitle.getText().toString(),
                            timeInterval,
                            shareImageUrl,
                            Constant.SHARE_ANNUNCIATE + id,
                            "delete",
                            "share_delete_icon",
                            new ShareCustomBtnListener() {
                                @Override
                                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                                    showLoading();
                                    mPresenter.delete(new DetailRequest(id));
                                }
                            }
                    );
                } else {
                    ShareUtils.showCustomShareMenu(
                            getActivity(),
                            textViewAnnunciateTitle.getText().toString(),
                            timeInterval,
                            shareImageUrl,
                            Constant.SHARE_ANNUNCIATE + id,
                            "tipOff",
                            "share_report_icon",
                            new ShareCustomBtnListener() {
                                @Override
                                public void onShareCustomBtnClicked(String customBtnTextIdString) {
                                    // Reporting needs a login; the report screen receives the
                                    // poster id, this notice's id and type "4".
                                    if (!LoginUtils.isLogin()) {
                                        LoginUtils.checkAndLogin(getActivity());
                                    } else {
                                        Intent intent = new Intent(getActivity(), TipOffActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userId", userId);
                                        bundle.putString("id", id);
                                        bundle.putString("type", "4");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }
                    );
                }
                break;
            case R.id.imageView_annunciate_detail_avatar:
                Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.textView_annunciate_detail_follow:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(getActivity());
                } else {
                    // A tap while a request is pending is ignored; the flag is reset in followed.
                    if (!isFollowing) {
                        mPresenter.follow(new FollowRequest(AppSettings.userId, userId));
                        isFollowing = true;
                    }
                }
                break;
            case R.id.textView_annunciate_detail_consult:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(getActivity());
                } else if (baseInfoResponse != null) {
                    // baseInfoResponse is only filled by a successful showAvatar, so a tap before
                    // the avatar has arrived does nothing.
                    MessageUtils.addUser(
                            userId,
                            baseInfoResponse.getNickname(),
                            Utils.getHeadImgUrl(baseInfoResponse.getHeadImgUrl()),
                            baseInfoResponse.getType()
                    );
                    MessageUtils.startChat(getActivity(), userId);
                }
                break;

            case R.id.textView_annunciate_detail_toApply:
                // Without the detail (its request failed) there is no bundle and the tap does
                // nothing.
                if (bundle != null) {
                    Intent applyIntent = new Intent(getActivity(), ApplyConfirmActivity_.class);
                    applyIntent.putExtras(bundle);
                    startActivity(applyIntent);
                }
                break;
        }
    }

    /**
     * Banner height is width × 9 / 16 in integer math, e.g. a width of 1080 gives 9720 / 16 = 607.
     */
    private void initBanner() {
        banner.setPageIndicator(new int[]{R.mipmap.home_point_normal, R.mipmap.home_point_chosen})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setLayoutParams(new CollapsingToolbarLayout.LayoutParams(AppSettings.width, AppSettings.width * 9 / 16));
    }

    /**
     * The banner calls createView once per holder and UpdateUI for each page it binds; the image
     * view created in createView is kept so UpdateUI can load into it.
     */
    public class AnnunciateHolder implements Holder<AnnunciateDetailResponse.Picture> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, AnnunciateDetailResponse.Picture data) {
            Utils.loadImage(getActivity(), data.getUrl(), imageView, 2);
        }
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses. The threshold is scrim trigger minus toolbar height, e.g. 200 − 600 = −400: an
     * offset of −350 counts as expanded (white, empty title), while −450 counts as collapsed (dark
     * title text).
     */
    AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            if (verticalOffset >= toolbarLayout.getScrimVisibleHeightTrigger() - toolbarLayout.getHeight()) {
                if (isCollapsed) {
                    isCollapsed = false;
                    changeTitleColor(Color.WHITE);
                    textViewTitle.setText(null);
                }

            } else {
                if (!isCollapsed) {
                    isCollapsed = true;
                    changeTitleColor(ContextCompat.getColor(getActivity(), R.color.text_color_black));
                    textViewTitle.setText("需求主题");
                }
            }
        }
    };

    @Override
    public void showDetail(Response<AnnunciateDetailResponse> response) {
        stopLoading();
        if (response.isSuccess()) {
            bundle = new Bundle();
            // The apply screen receives the online flag as "mode", the poster id as an int, this
            // notice's id and the whole result object.
            bundle.putString("mode", response.getResult().getIsOnline());
            bundle.putInt("buyerId", response.getResult().getUserId());
            bundle.putString("annunciateId", id);
            bundle.putSerializable("annunciate", response.getResult());

            // Appending "" turns the numeric user id into its decimal string, which both the self
            // check and later requests use.
            userId = response.getResult().getUserId() + "";

            isSelf = TextUtils.equals(AppSettings.userId, userId);

            // The cover URL, with the size suffix added by Utils.getImgUrl, becomes the share
            // thumbnail.
            shareImageUrl = Utils.getImgUrl(response.getResult().getCover(), "@128h_128w.png");
            // Period shown on screen and in the share menu, formatted as start date, "至", end
            // date.
            timeInterval = StringUtils.dateFormat("yyyy-MM-dd", response.getResult().getStartTime())
                    + "至" + StringUtils.dateFormat("yyyy-MM-dd", response.getResult().getEndTime());

            if (isSelf) {
                layoutToApply.setVisibility(View.GONE);
            } else {
                layoutToApply.setVisibility(View.VISIBLE);
            }

            // Both follow-up requests need userId and the bundle, so they are only sent after a
            // successful detail.
            mPresenter.getAvatar(new BaseInfoRequest(userId, AppSettings.userId));
            mPresenter.getApplyList(new ApplyListRequest(id));

            // Pages are reset on every successful detail and auto-turning starts right away.
            banner.setPages(new CBViewHolderCreator<AnnunciateHolder>() {
                @Override
                public AnnunciateHolder createHolder() {
                    return new AnnunciateHolder();
                }
            }, response.getResult().getPictureList())
                    .startTurning(delayTime);

            textViewAnnunciateTitle.setText(response.getResult().getTheme());
            textViewDuration.setText(timeInterval);
            textViewDeadline.setText(StringUtils.dateFormat("yyyy-MM-dd", response.getResult().getRegister()));
            // Address is province (or "不限" when empty), then city unless it is empty or "不限", then
            // the street part if present. For example, province "A", city "不限", adds "X" gives
            // "AX"; with every field empty the result is "不限".
            StringBuffer stringBuffer = new StringBuffer();
            if (TextUtils.isEmpty(response.getResult().getProvince())) {
                stringBuffer.append("不限");
            } else {
                stringBuffer.append(response.getResult().getProvince());
            }
            if (!TextUtils.isEmpty(response.getResult().getCity()) && !"不限".equals(response.getResult().getCity())) {
                stringBuffer.append(response.getResult().getCity());
            }
            if (!TextUtils.isEmpty(response.getResult().getAdds())) {
                stringBuffer.append(response.getResult().getAdds());
            }
            textViewAddress.setText(stringBuffer.toString());
            textViewIntroduce.setText(response.getResult().getDetails());
            adapter.setData(response.getResult().getRecruitmentList());
        } else {
            // Only the global error text "已删除" opens the dialog; any other failure leaves the
            // screen unfilled, with loading already stopped.
            if ("已删除".equals(response.getErrMsg().getGlobal())) {
                dialog.show();
            }
        }
    }

    @Override
    public void showAvatar(Response<BaseInfoResponse> response) {
        // bundle is non-null here because this request is sent only from a successful showDetail,
        // which creates it first.
        if (response.isSuccess()) {
            baseInfoResponse = response.getResult();
            bundle.putString("avatarUrl", baseInfoResponse.getHeadImgUrl());
            bundle.putString("nickname", baseInfoResponse.getNickname());
            textViewName.setText(baseInfoResponse.getNickname());
            Utils.loadAvatar(getActivity(), response.getResult().getHeadImgUrl(), imageViewAvatar);
            imageViewAvatar.setRightIcon(Utils.getResourceByType(response.getResult().getType()));
            // A follow value of 1 hides the follow button; any other value shows it.
            textViewFollow.setVisibility(response.getResult().getFollow() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The count shows the whole list, but avatars go into the first seven children of the apply
     * layout only. For example, ten applicants show "10人报名" with seven avatars, and indexes 7 to 9
     * do nothing. The layout must hold CircleImageView children in those slots.
     */
    @Override
    public void showApplyList(Response<ApplyListResponse> response) {
        if (response.isSuccess()) {
            if (response.getResult().getList() != null) {
                applyedPersons.clear();
                applyedPersons.addAll(response.getResult().getList());
            }
            textViewApply.setText(applyedPersons.size() + "人报名");
            for (int i = 0; i < applyedPersons.size(); i++) {
                if (i < 7) {
                    CircleImageView imageView = (CircleImageView) linearLayoutApply.getChildAt(i);
                    ApplyListResponse.ApplyedPerson apply = applyedPersons.get(i);
                    Utils.loadAvatar(getActivity(), apply.getHeadImgUrl(), imageView);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PersonalPageActivity_.class);
                            // Each avatar opens the profile of its own applicant, captured per
                            // loop pass.
                            intent.putExtra("userId", apply.getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void followed(Response<String> response) {
        // Cleared before the result is checked, so a failed follow can be tried again.
        isFollowing = false;
        if (response.isSuccess()) {
            textViewFollow.setVisibility(View.GONE);
            // Other screens learn of the new follow through the FollowChangedEvent carrying the
            // poster id.
            EventBus.getDefault().post(new FollowChangedEvent(true, userId));
        }
    }

    @Override
    public void deleteResult(Response<String> response) {
        // Pairs with the showLoading call in the delete button's listener.
        stopLoading();
        if (response.isSuccess()) {
            WgUtils.showToast("删除成功");
            getActivity().finish();
        } else {
            WgUtils.showToast("删除失败");
        }
    }

    @Override
    public void setPresenter(AnnunciateDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void changeTitleColor(int color) {
        textViewTitle.setTextColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are also received while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // turning stopped in onStop starts again when the screen shows
        banner.startTurning(delayTime);
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's pending work before the fragment goes away.
        mPresenter.unSubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RecruitResponse event) {
        // A RecruitResponse with unit 9 shows the apply bar but disables its button.
        if (9 == event.getUnit()) {
            layoutToApply.setVisibility(View.VISIBLE);
            textViewToApply.setEnabled(false);
        }
    }
}
