/*
 * Lets the user score an order with stars and an optional text, then submits the rating. onCreate
 * builds an AppraisePresenter, and its constructor calls setPresenter, so mPresenter is set before
 * the views are wired and before any click. initViews sets up the character counter, the heading,
 * the cover and the rating listener that controls submit. The click sends an AppraiseRequest.
 * appraiseResult closes the screen on success after posting an OrderEvent on the default EventBus.
 */
package com.quavoria.module.me.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.AppraiseRequest;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 评价
 */
@EActivity(R.layout.me_order_appraise_activity)
public class AppraiseActivity extends BaseActivity implements AppraiseContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_order_appraise_title)
    TextView textViewAppraiseTitle;
    @ViewById(R.id.imageView_order_appraise_cover)
    ImageView imageViewCover;
    @ViewById(R.id.editText_order_appraise_content)
    EditText editTextContent;
    @ViewById(R.id.textView_order_appraise_left)
    TextView textViewLeft;
    @ViewById(R.id.ratingBar_order_appraise)
    RatingBar ratingBar;
    @ViewById(R.id.textView_order_appraise_submit)
    TextView textViewSubmit;
    @Extra("orderId")
    String orderId;
    /**
     * Picks the score heading: a value of 1 gives one title, and every other value gives the
     * other.
     */
    @Extra
    int type;
    @Extra("cover")
    String cover;

    private AppraiseContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here; it reaches mPresenter through setPresenter while it is
        // being constructed.
        new AppraisePresenter(new OrderSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("评价");
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left out of 200, counting the untrimmed text; with
                // 15 characters typed it shows 185.
                textViewLeft.setText("" + (200 - s.length()));
            }
        });
        if (type == 1) {
            textViewAppraiseTitle.setText("才艺评分");
        } else {
            textViewAppraiseTitle.setText("邀约评分");
        }
        Utils.loadImage(this, cover, imageViewCover, 4);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Submit follows the rating: it is enabled above zero and disabled at zero, so
                // once the stars are touched no request goes out without a score.
                if (rating > 0) {
                    textViewSubmit.setEnabled(true);
                } else {
                    textViewSubmit.setEnabled(false);
                }
            }
        });
    }

    @Click(R.id.textView_order_appraise_submit)
    void click() {
        // Loading stays up until appraiseResult stops it. The request carries the order id, the
        // saved user id, the star value and the trimmed text, which may be empty.
        showLoading();
        mPresenter.appraise(new AppraiseRequest(orderId, AppSettings.userId, ratingBar.getRating(), editTextContent.getText().toString().trim()));
    }

    @Override
    public void appraiseResult(Response<String> response) {
        stopLoading();
        // On failure only the loading stops, and the screen stays open so the user can submit
        // again.
        if (response.isSuccess()) {
            WgUtils.showToast("评价成功");
            // Posted to the default EventBus for any OrderEvent subscriber before finish closes
            // this screen.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 4, OrderStatus.BUYER, -1));
            finish();
        }
    }

    @Override
    public void setPresenter(AppraiseContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
