/*
 * Hosts the fans list fragment for the user id from the intent, reusing a fragment restored in the
 * container or adding a new one. It attaches a fresh presenter each time it is created. The title
 * reads as the viewer's own fans when the id matches the logged-in user, and as someone else's
 * fans otherwise. Activity results are passed on to the share and login helpers.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_toolbar_activity)
public class PersonalFansActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;

    private String userId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");

        PersonalFansFragment_ myFragment = (PersonalFansFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_common_container);
        if (myFragment == null) {
            myFragment = PersonalFansFragment_.newInstance(userId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_common_container);
        }
        new PersonalFansPresenter(new HomeSource(), myFragment);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);

        // A missing userId extra makes this equals call throw. The comparison is exact string
        // equality with AppSettings.userId.
        if (userId.equals(AppSettings.userId)) {
            textViewTitle.setText("我的粉丝");
        } else {
            textViewTitle.setText("Ta的粉丝");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result, whichever one started it, and each gets the request
        // and result codes to match against.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
