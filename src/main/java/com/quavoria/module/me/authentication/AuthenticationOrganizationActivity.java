/*
 * Hosts the organization-verification screen the same way as the fan screen: the fragment is
 * reused or added, a presenter built in onCreate attaches to it, and the toolbar's right-hand text
 * calls its submit. It also forwards photo-picker results to the fragment. The back key first
 * closes the fragment's city and type pickers before it leaves the screen.
 */
package com.quavoria.module.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 机构认证页
 */
@EActivity(R.layout.me_authentication_activity)
public class AuthenticationOrganizationActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById
    TextView textViewRight;

    @StringRes(R.string.me_authentication_organization)
    String title;

    @StringRes
    String submit;

    private AuthenticationOrganizationFragment_ myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFragment = (AuthenticationOrganizationFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_me_authentication_container);
        if (myFragment == null) {
            myFragment = AuthenticationOrganizationFragment_.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_me_authentication_container);
        }
        // Unlike on the fan screen, only an AuthenticationSource is passed; the presenter attaches
        // itself to the fragment in the same way.
        new AuthenticationOrganizationPresenter(new AuthenticationSource(), myFragment);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one returning no data, is ignored. Only request code 43780 is
        // treated as the picker's answer, and its images are read from the returned intent with
        // BGAPhotoPickerActivity.getSelectedImages.
        if (resultCode == RESULT_OK && data != null) {
            // 选择图片返回
            if (requestCode == 43780) {
                myFragment.addImages(BGAPhotoPickerActivity.getSelectedImages(data));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If either picker is open, both are dismissed and the key is consumed, so the
            // activity stays. Both pickers are read straight from the fragment, so they must exist
            // by the time back is pressed.
            if (myFragment.cityPicker.isShowing() || myFragment.typePicker.isShowing()) {
                myFragment.cityPicker.dismiss();
                myFragment.typePicker.dismiss();
                return true;
            }
        }
        // With no picker open, back and every other key take the default path.
        return super.onKeyDown(keyCode, event);
    }
}
