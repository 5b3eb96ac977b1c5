/*
 * Offers three verification choices (fan, artist and organization) and opens the matching screen
 * when one is tapped. If AppSettings shows the user already holds a verification type, a confirm
 * dialog comes before the navigation, and only its confirm button goes on to the screen.
 */
package com.quavoria.module.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 认证页
 */
@EFragment(R.layout.me_authentication_fragment)
public class AuthenticationFragment extends BaseFragment {

    public static AuthenticationFragment_ newInstance() {
        AuthenticationFragment_ fragment = new AuthenticationFragment_();
        return fragment;
    }


    @Click({R.id.textView_authentication_fans, R.id.textView_authentication_artist, R.id.textView_authentication_organization})
    void authenticationClick(final View view) {
        // A type of 0 goes straight to the screen and any other value asks first. The tapped view
        // is final so that the dialog listener can read its id later.
        if (AppSettings.authenticationType == 0) {
            authentication(view);

        } else {
            CustomDialog customDialog = new CustomDialog(getActivity(), 3, null, new CustomDialog.ConfirmButtonOnClickListener() {
                @Override
                public void confirmButtonOnClick() {
                    authentication(view);
                }
            });
            customDialog.setTitle("每个用户只能认证一种角色,若继续认证则视为放弃原认证");
            customDialog.setPositiveText("继续");
            customDialog.setNegativeText("取消");
            customDialog.show();
        }
    }

    /**
     * Chooses the screen by the tapped view's id; an id outside the three cases starts nothing.
     */
    private void authentication(View view) {
        switch (view.getId()) {
            case R.id.textView_authentication_fans:
                startActivity(new Intent(getActivity(), AuthenticationFansActivity_.class));
                break;
            case R.id.textView_authentication_artist:
                startActivity(new Intent(getActivity(), AuthenticationArtistActivity_.class));
                break;
            case R.id.textView_authentication_organization:
                startActivity(new Intent(getActivity(), AuthenticationOrganizationActivity_.class));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }
}
