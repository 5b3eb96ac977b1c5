/*
 * Lets the user edit three text sections of a talent listing (introduction, advantage and case)
 * and sends them back to the calling screen. The caller's values arrive as extras. After the views
 * are bound they are written into the three EditTexts, and each field shows its current length out
 * of 300. Saving trims all three values, requires only the introduction, and returns them with
 * RESULT_OK under the same keys they arrived with. Three reference links open a sample screen, and
 * the type constant they pass picks which sample it shows.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_talent_detail_edit_activity)
public class NewTalentDetailEditActivity extends BaseActivity {

    @Extra("introduce")
    String introduce;
    @Extra("advantage")
    String advantage;
    /**
     * The extra key is "case" while the field is experience; the save path writes it back under
     * the same "case" key.
     */
    @Extra("case")
    String experience;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.textView_newTalent_detail_title)
    TextView textViewDetailTitle;
    @ViewById(R.id.textView_newTalent_detail_introduce_title)
    TextView textViewIntroduceTitle;
    @ViewById(R.id.editText_newTalent_introduce)
    EditText editTextIntroduce;
    @ViewById(R.id.textView_newTalent_introduce_words)
    TextView textViewIntroduceWords;
    @ViewById(R.id.textView_newTalent_introduce_reference)
    TextView textViewIntroduceReference;
    @ViewById(R.id.editText_newTalent_advantage)
    EditText editTextAdvantage;
    @ViewById(R.id.textView_newTalent_advantage_words)
    TextView textViewAdvantageWords;
    @ViewById(R.id.textView_newTalent_advantage_reference)
    TextView textViewAdvantageReference;
    @ViewById(R.id.editText_newTalent_case)
    EditText editTextCase;
    @ViewById(R.id.textView_newTalent_case_words)
    TextView textViewCaseWords;
    @ViewById(R.id.textView_newTalent_case_reference)
    TextView textViewCaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the annotated views are injected, so every view field is usable from here on,
     * unlike in onCreate.
     */
    @AfterViews
    void initViews() {
        textViewTitle.setText("才艺详情");
        textViewRight.setText("保存");
        initToolbar(toolbar);

        // The span covers index 2 up to index 3, which is exactly the asterisk in "打 * 为必填项" (打,
        // space, *), because the end index is exclusive.
        SpannableString spannableString1 = new SpannableString("打 * 为必填项");
        spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color
                .text_color_orange)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewDetailTitle.setText(spannableString1);
        // The label has four characters before the asterisk, so the range 4 to 5 colours only the
        // asterisk.
        SpannableString spannableString2 = new SpannableString("服务介绍*：");
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.text_color_orange)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewIntroduceTitle.setText(spannableString2);

        // All three watchers only use afterTextChanged, which sees the final text after every
        // edit, including programmatic setText calls.
        editTextIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the Editable's char length including spaces, so twelve typed
                // characters show "12/300".
                textViewIntroduceWords.setText(s.length() + "/300");
            }
        });
        editTextAdvantage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textViewAdvantageWords.setText(s.length() + "/300");
            }
        });
        editTextCase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textViewCaseWords.setText(s.length() + "/300");
            }
        });

        // The fields are filled only after the watchers are attached, so each counter starts at
        // the length of the value that was passed in rather than at the layout's default text.
        editTextIntroduce.setText(introduce);
        editTextAdvantage.setText(advantage);
        editTextCase.setText(experience);
    }


    @Click({R.id.textViewRight, R.id.textView_newTalent_introduce_reference, R.id.textView_newTalent_advantage_reference, R.id
            .textView_newTalent_case_reference})
    void click(View view) {
        // One handler serves the save button and the three reference links, and it branches on the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.textViewRight:
                // The trimmed strings replace the extras' fields, so the result carries trimmed
                // text. An input made only of spaces counts as empty.
                introduce = editTextIntroduce.getText().toString().trim();
                advantage = editTextAdvantage.getText().toString().trim();
                experience = editTextCase.getText().toString().trim();
                // Only the introduction is required. Advantage and case may go back as empty
                // strings.
                if (TextUtils.isEmpty(introduce)) {
                    WgUtils.showToast("请填写服务介绍");
                    return;
                }
                // The keys match the @Extra names, so the caller reads the result with the same
                // keys it used to start this screen.
                Intent intent = new Intent();
                intent.putExtra("introduce", introduce);
                intent.putExtra("advantage", advantage);
                intent.putExtra("case", experience);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.textView_newTalent_introduce_reference:
                // Opens the generated NewTalentCaseReferenceActivity_ with startActivity, so no
                // result comes back. The type extra selects which reference text is shown.
                intent = new Intent(this, NewTalentCaseReferenceActivity_.class);
                intent.putExtra("type", NewTalentCaseReferenceActivity.INTRO);
                startActivity(intent);
                break;
            case R.id.textView_newTalent_advantage_reference:
                intent = new Intent(this, NewTalentCaseReferenceActivity_.class);
                intent.putExtra("type", NewTalentCaseReferenceActivity.ADVANTAGE);
                startActivity(intent);
                break;
            case R.id.textView_newTalent_case_reference:
                intent = new Intent(this, NewTalentCaseReferenceActivity_.class);
                intent.putExtra("type", NewTalentCaseReferenceActivity.CASE);
                startActivity(intent);
                break;
        }
    }
}
