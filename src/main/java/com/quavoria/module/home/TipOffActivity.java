/*
 * Lets the signed-in user pick a report reason from a radio group, add optional text and submit
 * it. The presenter sends the report. tipOffResult closes the screen on success, or shows the
 * server's message and stays open so the user can try again. The presenter instance reaches this
 * activity only through setPresenter.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.TipOffRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Reports a user, trend, talent or need. Extras: "userId" the reported user, "id" the reported
 * item and "type" its kind ("1" user, "2" trend, "3" talent, "4" need).
 */
@EActivity(R.layout.home_tip_off_activity)
public class TipOffActivity extends BaseActivity implements TipOffContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.radioGroup_tip_off)
    RadioGroup radioGroup;
    @ViewById(R.id.editText_tip_off_content)
    EditText editTextContent;

    @Extra
    String userId;
    @Extra
    String id;
    @Extra
    String type;

    private TipOffContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its constructor calls setPresenter on this activity. This runs before the annotated
        // views are bound, so mPresenter is set before any click handler uses it.
        new TipOffPresenter(new HomeSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("举报");
    }

    @Click(R.id.textView_tip_off_submit)
    void submit() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById gives null
        // for that id, which triggers the prompt below.
        RadioButton reason = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        if (reason == null) {
            WgUtils.showToast(this, "请选择举报原因");
            return;
        }
        String content = editTextContent.getText().toString().trim();
        showLoading();
        // The reporter comes from AppSettings. The reason is the chosen label, followed by a
        // full-width colon and the text only when text was typed. For example, label X with text
        // "spam" gives "X：spam", and with no text just "X".
        mPresenter.tipOff(new TipOffRequest(AppSettings.userId, userId, id, type,
                reason.getText() + (TextUtils.isEmpty(content) ? "" : "：" + content)));
    }

    @Override
    public void tipOffResult(Response<String> response) {
        stopLoading();
        if (response.isSuccess()) {
            WgUtils.showToast(this, "举报成功，我们会尽快处理");
            finish();
        } else {
            // The screen stays open after showing the global error, so the user can submit again.
            WgUtils.showToast(this, response.getErrMsg().getGlobal());
        }
    }

    @Override
    public void setPresenter(TipOffContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a report still in flight, so no result is delivered to a destroyed activity.
        mPresenter.unSubscribe();
    }
}
