/*
 * Hosts the talent-type picker. It reuses the TalentSelectFragment_ already in the container, or
 * adds a new one that carries the "forResult" extra. It then connects a new TalentSelectPresenter
 * backed by a ReleaseTalentSource to that fragment, and sets the toolbar title once views are
 * injected.
 */
package com.quavoria.module.release.talent;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.talent.data.source.ReleaseTalentSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_toolbar_activity)
public class TalentSelectActivity extends BaseActivity {
    @ViewById Toolbar toolbar;
    @ViewById TextView textViewTitle;

    @AfterViews
    void initViews() {
        textViewTitle.setText("选择才艺类型");
        initToolbar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalentSelectFragment_ myFragment = (TalentSelectFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_common_container);
        if (myFragment == null) {
            myFragment = TalentSelectFragment_.newInstance(getIntent().getBooleanExtra("forResult",false));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_common_container);
        }

        // The presenter's constructor calls setPresenter on the fragment, and the fragment's
        // initViews later uses it to call getTalents. This wiring must therefore run on every
        // onCreate, including when the fragment was found rather than created.
        new TalentSelectPresenter(new ReleaseTalentSource(),myFragment);
    }
}
