/*
 * Hosts the invite screen: a toolbar activity whose container holds a single InviteFragment, with
 * a fixed title set once views are bound.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_toolbar_activity)
public class InviteActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager restores existing fragments when the activity is recreated, so a
        // new one is added only if the container is empty; otherwise a second copy would be
        // stacked on the first.
        InviteFragment_ myFragment =
                (InviteFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_common_container);
        if (myFragment == null) {
            myFragment = InviteFragment_.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_common_container);
        }
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("邀约");
    }
}
