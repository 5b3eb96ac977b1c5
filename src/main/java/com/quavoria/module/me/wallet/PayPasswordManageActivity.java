/*
 * Menu shown when a pay password already exists, with two entries. Change opens the password
 * screen in ALTER mode, where the old password is entered first. Reset goes through the
 * verification-code screen in RESET mode before the new password is set.
 */
package com.quavoria.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_wallet_password_manage_activity)
public class PayPasswordManageActivity extends BaseActivity {
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("支付密码");
    }

    @Click({R.id.layout_wallet_password_alter, R.id.layout_wallet_password_reset})
    void click(View view) {
        //交互
        switch (view.getId()) {
            case R.id.layout_wallet_password_alter:
                // Alter skips the code step, because the password screen asks for the old password
                // instead.
                Intent alterIntent = new Intent(this, PayPasswordSetActivity_.class);
                alterIntent.putExtra("type", PayPasswordSetActivity.ALTER);
                startActivity(alterIntent);
                break;
            case R.id.layout_wallet_password_reset:
                // Reset needs a verification code first, so it starts at the captcha screen with
                // its RESET type, which that screen then passes on.
                Intent resetIntent = new Intent(this, PayPasswordCaptchaActivity_.class);
                resetIntent.putExtra("type", PayPasswordCaptchaActivity.RESET);
                // This menu is not finished, so Back from either flow returns here.
                startActivity(resetIntent);
                break;
            default:
                break;
        }
    }
}
