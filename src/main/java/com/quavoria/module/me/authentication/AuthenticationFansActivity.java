/*
 * Hosts the fan-verification screen. onCreate reuses the fragment already in the container or adds
 * a new one, then builds a presenter that attaches itself to that fragment. Tapping the toolbar's
 * right-hand text calls the fragment's submit. The title and the right-hand label come from string
 * resources once the views are bound.
 */
package com.quavoria.module.me.authentication;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 粉丝认证页
 */
@EActivity(R.layout.me_authentication_activity)
public class AuthenticationFansActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById
    TextView textViewRight;


    @StringRes(R.string.me_authentication_fans)
    String title;

    @StringRes
    String submit;

    private AuthenticationFansFragment_ myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy to the container.
        myFragment = (AuthenticationFansFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_me_authentication_container);
        if (myFragment == null) {
            myFragment = AuthenticationFansFragment_.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_me_authentication_container);
        }
        // A presenter is built on every onCreate, recreation included, and the activity keeps no
        // reference to it. Its constructor calls setPresenter on the fragment, which must happen
        // before the fragment's initViews asks it for the follow list.
        new AuthenticationFansPresenter(new HomeSource(), new AuthenticationSource(), myFragment);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);

        textViewTitle.setText(title);
        textViewRight.setText(submit);
    }


    @Click(R.id.textView_right)
    void submit() {
        myFragment.submit();
    }

}
