/*
 * Hosts the organization info fragment in a toolbar screen for the user id passed in the intent,
 * and attaches a new presenter to that fragment each time the activity is created. The toolbar's
 * right side depends on whether the id belongs to the logged-in user: an edit action on one's own
 * page, or a more icon for reporting on anyone else's. Clicks on those two views open the edit
 * screen or a report popup.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.EditOrganizationInfoActivity_;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.common_toolbar_activity)
public class OrganizationInfoActivity extends BaseActivity {

    private OrganizationInfoFragment_ myFragment;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById
    ImageView imageViewRight;
    @StringRes(R.string.home_personal_info)
    String title;

    private String userId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // After recreation, the fragment manager restores the fragment in the container, so it is
        // reused rather than added twice. The presenter is still built new each time because the
        // old one is not kept.
        myFragment = (OrganizationInfoFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_common_container);
        if (myFragment == null) {
            myFragment = OrganizationInfoFragment_.newInstance(userId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_common_container);
        }
        new OrganizationInfoPresenter(new HomeSource(), myFragment);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText(title);
        // userId must be present in the intent, because a missing extra makes this equals call
        // throw. Only one of textViewRight and imageViewRight ends up visible, and that decides
        // which click branch can happen.
        if (userId.equals(AppSettings.userId)) {
            textViewRight.setText("编辑");
        } else {
            imageViewRight.setImageResource(R.mipmap.title_more_icon);
            imageViewRight.setVisibility(View.VISIBLE);
            textViewRight.setVisibility(View.GONE);
        }
    }

    @Click({R.id.textViewRight, R.id.imageViewRight})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textViewRight:
                // 编辑
                Intent intent = new Intent(this, EditOrganizationInfoActivity_.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.imageViewRight:
                // 举报
                TipOffPopup popup = new TipOffPopup(this);
                popup.showAtLocation(textViewTitle, Gravity.CENTER, 0, 0);
                popup.showButton(userId);
                break;
        }
    }
}
