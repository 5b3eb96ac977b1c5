/*
 * Shows the 我的 tab and keeps it in step with the login state. showUser decides what is shown.
 * Logged in, it asks MePresenter for the base info that showBaseInfo fills in; logged out, it
 * shows the login prompt. It runs after the views are injected, whenever the tab becomes visible,
 * and on each LoginEvent or AvatarRefreshEvent from EventBus. A static field holds one instance,
 * so newInstance returns the same fragment.
 */
package com.quavoria.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.account.data.model.LoginEvent;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.authentication.AuthenticationFragment_;
import com.quavoria.module.me.data.model.AvatarRefreshEvent;
import com.quavoria.module.me.data.source.MeSource;
import com.quavoria.module.me.order.OrderActivity_;
import com.quavoria.module.me.wallet.WalletActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的: the user's profile, the ways into orders, wallet, my needs and edit info, and the
 * authentication choice as a child fragment. Logged out, every entry asks to log in first.
 */
@EFragment(R.layout.me_fragment)
public class MeFragment extends BaseFragment implements MeContract.View {
    /**
     * One instance is shared (MainActivity gives it its presenter in onCreate). A fragment the
     * fragment manager restores (the activity recreated) takes its place in onCreate, and a
     * destroyed one gives it up.
     */
    private static MeFragment_ instance = null;

    /**
     * Returns the held fragment, so repeated calls create no second one while the first is held.
     */
    public static MeFragment_ newInstance() {
        if (instance == null) {
            instance = new MeFragment_();
        }
        return instance;
    }

    @ViewById(R.id.imageView_me_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.textView_me_name)
    TextView textViewName;
    @ViewById(R.id.frame_me_authentication)
    FrameLayout frameAuthentication;

    private MeContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = (MeFragment_) this;
        // Kept registered while hidden, so a login or saved info shows when the tab comes back.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @AfterViews
    void initViews() {
        // A restored fragment has no presenter yet; constructing MePresenter sets one through
        // setPresenter.
        if (mPresenter == null) {
            new MePresenter(new HomeSource(), new MeSource(), this);
        }
        // After recreation, the child manager already holds the restored AuthenticationFragment,
        // so adding it again would stack a second one.
        if (getChildFragmentManager().findFragmentById(R.id.frame_me_authentication) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_me_authentication, AuthenticationFragment_.newInstance()).commit();
        }
        showUser();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the view exists nothing is done, and initViews shows the user itself later. A
        // hidden tab is set GONE, and a tab that becomes visible reloads the profile.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            if (menuVisible) {
                showUser();
            }
        }
    }

    /**
     * Logged in: loads the profile; logged out: the login prompt, without authentication.
     */
    private void showUser() {
        // Events can arrive before the views are injected, and without the views there is nothing
        // to update.
        if (textViewName == null) {
            return;
        }
        if (LoginUtils.isLogin()) {
            frameAuthentication.setVisibility(View.VISIBLE);
            mPresenter.getBaseInfo(new BaseInfoRequest(AppSettings.userId, AppSettings.userId));
        } else {
            frameAuthentication.setVisibility(View.GONE);
            textViewName.setText("登录 / 注册");
            imageViewAvatar.setImageResource(R.mipmap.default_avatar);
            // Resets the badge that showBaseInfo sets from the user type.
            imageViewAvatar.setRightIcon(0);
        }
    }

    @Click({R.id.layout_me_user, R.id.textView_me_order, R.id.textView_me_wallet,
            R.id.textView_me_annunciate, R.id.textView_me_info})
    void click(View view) {
        // Every click, whichever view it comes from, leads to login first while logged out.
        if (!LoginUtils.isLogin()) {
            LoginUtils.checkAndLogin(getActivity());
            return;
        }
        switch (view.getId()) {
            case R.id.textView_me_order:
                startActivity(new Intent(getActivity(), OrderActivity_.class));
                break;
            case R.id.textView_me_wallet:
                startActivity(new Intent(getActivity(), WalletActivity_.class));
                break;
            case R.id.textView_me_annunciate:
                startActivity(new Intent(getActivity(), AnnunciateActivity_.class));
                break;
            // The user row and the info entry both open the editor for the logged-in user.
            default:
                Intent intent = new Intent(getActivity(), EditInfoActivity_.class);
                intent.putExtra("userId", AppSettings.userId);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        showUser();
    }

    @Subscribe
    public void onEvent(AvatarRefreshEvent event) {
        showUser();
    }

    @Override
    public void showBaseInfo(Response<BaseInfoResponse> response) {
        // Login is checked again because a reply can arrive after logout, and it must not cover
        // the login prompt.
        if (response.isSuccess() && LoginUtils.isLogin()) {
            textViewName.setText(response.getResult().getNickname());
            Utils.loadAvatar(getActivity(), response.getResult().getHeadImgUrl(), imageViewAvatar);
            imageViewAvatar.setRightIcon(Utils.getResourceByType(response.getResult().getType()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared field only while it still points here, so a newer instance set in its
        // own onCreate is kept.
        if (instance == this) {
            instance = null;
        }
        // Pairs with the registration in onCreate; left registered, a destroyed fragment would
        // still receive events.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setPresenter(MeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
