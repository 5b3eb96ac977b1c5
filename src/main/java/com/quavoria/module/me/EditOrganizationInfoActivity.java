package com.quavoria.module.me;

import com.quavoria.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 编辑机构资料, opened from the organisation's info page with the "userId" extra: the same editor
 * as EditInfoActivity, which leaves out what an organisation does not have. The saved
 * introduction reaches the info page through AvatarRefreshEvent.
 */
@EActivity(R.layout.me_info_activity)
public class EditOrganizationInfoActivity extends EditInfoActivity {

    @AfterViews
    void initTitle() {
        textViewTitle.setText("编辑机构资料");
    }
}
