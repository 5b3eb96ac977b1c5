/*
 * Edits a talent's price and unit and returns both values to the calling screen. The incoming
 * values arrive as extras and fill the two fields once the views are bound. Saving trims both
 * values, rejects an empty price or unit with a toast, and otherwise sends them back with
 * RESULT_OK under the same "price" and "unit" keys.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

@EActivity(R.layout.release_talent_price_edit_activity)
public class NewTalentPriceEditActivity extends BaseActivity {
    @Extra("price")
    String price;
    @Extra("unit")
    String unit;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.editText_newTalent_price)
    EditText editTextPrice;
    @ViewById(R.id.editText_newTalent_unit)
    EditText editTextUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        textViewTitle.setText("才艺价格");
        textViewRight.setText("保存");
        initToolbar(toolbar);

        // Runs after view injection, so the extras, already injected by then, can be written into
        // the fields.
        editTextPrice.setText(price);
        editTextUnit.setText(unit);
    }


    @Click(R.id.textViewRight)
    void click(View view) {
        // Only the save button is wired to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.textViewRight:
                // The price is handled as text, so whatever is typed is returned after trimming.
                // An input made only of spaces counts as empty.
                price = editTextPrice.getText().toString().trim();
                unit = editTextUnit.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    WgUtils.showToast("请输入才艺价格");
                    return;
                }
                // The unit is checked only after the price, so an empty price is reported first.
                if (TextUtils.isEmpty(unit)) {
                    WgUtils.showToast("请输入单位");
                    return;
                }
                // The keys mirror the @Extra names, which lets the caller read the result with the
                // same keys it sent.
                Intent intent = new Intent();
                intent.putExtra("price", price);
                intent.putExtra("unit", unit);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
