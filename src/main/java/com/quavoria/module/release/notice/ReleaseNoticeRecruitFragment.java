/*
 * Form for one recruit: a category picked in a separate selection activity, a head count and an
 * optional price. initViews fills the form from the recruit in the arguments, setTalentType
 * updates the category, and the save tap hands the raw fields to the presenter. The presenter
 * answers with showRecruit or showError. Nothing is checked in this class.
 */
package com.quavoria.module.release.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.talent.TalentSelectActivity_;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 招募信息: type, number and price (empty: 价格待定) of one recruit, returned as the "recruit"
 * extra of the activity's result.
 */
@EFragment(R.layout.release_notice_recruit_fragment)
public class ReleaseNoticeRecruitFragment extends BaseFragment implements ReleaseNoticeRecruitContract.View {

    @ViewById(R.id.textView_notice_recruit_type)
    TextView textViewType;
    @ViewById(R.id.editText_notice_recruit_number)
    EditText editTextNumber;
    @ViewById(R.id.editText_notice_recruit_price)
    EditText editTextPrice;

    private ReleaseNoticeRecruitContract.Presenter mPresenter;
    /**
     * The recruit being edited, or null for a new one. The presenter updates this object itself
     * when saving.
     */
    private RecruitResponse recruit;
    /**
     * The category chosen so far, as text. It stays null until a recruit is loaded or a type is
     * picked, and the presenter rejects it while it is empty.
     */
    private String categoryId;
    private String categoryName;

    /**
     * recruit: the one to edit, null for a new one.
     */
    public static ReleaseNoticeRecruitFragment_ newInstance(RecruitResponse recruit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("recruit", recruit);
        ReleaseNoticeRecruitFragment_ fragment = new ReleaseNoticeRecruitFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // Null for a new recruit, which leaves the form blank.
        recruit = (RecruitResponse) getArguments().getSerializable("recruit");
        if (recruit != null) {
            categoryId = recruit.getCategoryId() + "";
            categoryName = recruit.getCategoryName();
            textViewType.setText(categoryName);
            editTextNumber.setText("" + recruit.getNumber());
            // A 价格待定 recruit leaves the price empty, so saving it unchanged keeps unit 9.
            if (recruit.getUnit() != 9) {
                editTextPrice.setText("" + recruit.getPrice());
            }
        }
    }

    @Click({R.id.textView_notice_recruit_type, R.id.textView_notice_recruit_save})
    void click(View view) {
        if (view.getId() == R.id.textView_notice_recruit_type) {
            // the activity hands any result to setTalentType
            Intent intent = new Intent(getActivity(), TalentSelectActivity_.class);
            intent.putExtra("forResult", true);
            getActivity().startActivityForResult(intent, 1);
        } else {
            // The trimmed text goes to the presenter as it is, and the presenter does all checking
            // and parsing.
            mPresenter.save(recruit, categoryId, categoryName, editTextNumber.getText().toString().trim(),
                    editTextPrice.getText().toString().trim());
        }
    }

    /**
     * The extras TalentSelectActivity returns: classifyId and classifyName.
     */
    public void setTalentType(Bundle bundle) {
        // Both values replace the earlier choice. If the bundle lacks them, they become null and
        // saving asks for a type again.
        categoryId = bundle.getString("classifyId");
        categoryName = bundle.getString("classifyName");
        textViewType.setText(categoryName);
    }

    @Override
    public void showRecruit(RecruitResponse recruit) {
        Intent intent = new Intent();
        intent.putExtra("recruit", recruit);
        // RESULT_OK with the recruit extra, followed by finish, hands the recruit back to the
        // screen that started this one.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showError(String message) {
        WgUtils.showToast(message);
    }

    @Override
    public void setPresenter(ReleaseNoticeRecruitContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
