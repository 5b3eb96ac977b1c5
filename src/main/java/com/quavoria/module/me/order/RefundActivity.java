/*
 * Collects a refund reason for one order and submits it through a presenter, as either a first
 * application or a re-application. onCreate builds the presenter, which hands itself back through
 * setPresenter, so mPresenter is set before any click can arrive. After the views are bound, a
 * text watcher enables the submit control only while the field holds text. The click handler trims
 * and checks the reason, builds a RefundRequest from the order id, the stored user id and the
 * reason, and calls the presenter. On success, either callback closes the screen and posts an
 * OrderEvent on the default EventBus.
 */
package com.quavoria.module.me.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.model.RefundRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.me_order_refund_activity)
public class RefundActivity extends BaseActivity implements RefundContract.View {

    /**
     * Passed unchanged into every RefundRequest this screen builds.
     */
    @Extra
    String orderId;

    @Extra("isAgain")
    public boolean isAgain = false;

    @Extra("orderStatus")
    int orderStatus;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById(R.id.editText_order_refund_content)
    EditText editTextContent;

    @ViewById(R.id.textView_order_refund_submit)
    TextView textViewSubmit;

    /**
     * Holds the last trimmed reason; it is set only in the click handler.
     */
    private String reason;

    private RefundContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself with this view via setPresenter
        new RefundPresenter(new OrderSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("申请退款");
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the raw length, so whitespace-only text still enables submit; the
                // trim in the click handler catches that case.
                if (s.length() > 0) {
                    textViewSubmit.setEnabled(true);
                } else {
                    textViewSubmit.setEnabled(false);
                }
            }
        });
    }

    @Click(R.id.textView_order_refund_submit)
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_order_refund_submit:
                reason = editTextContent.getText().toString().trim();
                // Trimming first turns input such as three spaces into an empty string, which is
                // refused with a toast, so no request is sent.
                if (TextUtils.isEmpty(reason)) {
                    WgUtils.showToast("请填写退款原因");
                    return;
                }
                // A first request on an order waiting for service goes to applyRefund; any other
                // status, or isAgain set, goes to reapplyRefund. For example, isAgain true with
                // WAIT_FOR_SERVICE still reapplies.
                if (OrderStatus.WAIT_FOR_SERVICE == orderStatus && !isAgain) {
                    mPresenter.applyRefund(new RefundRequest(orderId, AppSettings.userId, reason));
                } else {
                    mPresenter.reapplyRefund(new RefundRequest(orderId, AppSettings.userId, reason));
                }
                break;
        }
    }

    @Override
    public void applyResult(Response<String> response) {
        // A failed response does nothing here, so the screen stays open and the user can submit
        // again.
        if (response.isSuccess()) {
            WgUtils.showToast("申请提交成功");
            finish();
            // finish only schedules teardown, so the event is still posted to subscribers after
            // it.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, OrderStatus.BUYER, -1));
        }
    }

    @Override
    public void reapplyResult(Response<String> response) {
        // Handled exactly like applyResult, including the same event.
        if (response.isSuccess()) {
            WgUtils.showToast("申请提交成功");
            finish();
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, OrderStatus.BUYER, -1));
        }
    }

    @Override
    public void setPresenter(RefundContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
