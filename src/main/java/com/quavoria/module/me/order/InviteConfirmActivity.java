/*
 * Shows one talent offer passed in through intent extras and lets the user set a quantity,
 * optionally attach a demand item picked in AddAnnunciateActivity_, and submit an order invitation
 * through the presenter. The quantity can change in two ways: the minus and plus buttons, or
 * typing into editTextTalentNum. Both keep num and total in step, with total always equal to price
 * times num. The picked demand item comes back through onActivityResult under request code 233 and
 * is held in recruit until submit. A successful create result shows a non-cancelable dialog whose
 * confirm button closes the screen.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.module.me.order.data.model.OrderCreateResponse;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.CircleImageView;
import com.fenlaro.library.view.CustomDialog;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_order_invite_activity)
public class InviteConfirmActivity extends BaseActivity implements CreateOrderContract.View {
    /**
     * Assigned only by setPresenter; onDestroy and submit both use it, so setPresenter must have
     * run before either of them.
     */
    private CreateOrderContract.Presenter mPresenter;
    /**
     * Built in initViews and shown only from createResult on success.
     */
    private CustomDialog dialog;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_invite_demand_type)
    TextView textViewType;
    @ViewById(R.id.textView_invite_demand_name)
    TextView textViewName;
    @ViewById(R.id.textVIew_invite_nickname)
    TextView textViewNickname;
    @ViewById(R.id.textView_invite_talent_name)
    TextView textViewTalentName;
    @ViewById(R.id.textView_invite_talent_type)
    TextView textViewTalentType;
    @ViewById(R.id.textView_invite_talent_price)
    TextView textViewTalentPrice;
    @ViewById(R.id.editText_invite_talent_num)
    EditText editTextTalentNum;
    @ViewById(R.id.editText_invite_message)
    EditText editTextMessage;
    @ViewById(R.id.textView_invite_total)
    TextView textViewTotal;
    @ViewById(R.id.imageView_invite_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.imageView_invite_talent)
    RoundRectImageView imageViewTalent;
    @ViewById(R.id.imageView_invite_demand)
    RoundRectImageView imageViewDemand;
    @ViewById(R.id.textView_invite_add_annunciate)
    Button btnAdd;
    @ViewById(R.id.layout_invite_demand)
    RelativeLayout layoutDemand;

    /**
     * Filled from the intent extras in initViews; Bundle.getInt returns 0 for a missing key.
     */
    private int sellerId;
    private String talentId, cover, talentName, mode, message, userUnit;
    /**
     * The price is an int, so price * num is worked out in int before it is stored into total, for
     * example 50 * 3 = 150 giving 150.0.
     */
    private int price;
    private int unit;
    private int num;
    private double total;

    /**
     * Holds the goods list that is sent with the order; submit rebuilds it each time.
     */
    private List<OrderCreateRequest.Goods> goodses = new ArrayList<>();
    private Bundle talentBundle;
    /**
     * Stays null until a demand item is picked; when null, submit sends only the talent goods.
     */
    private OrderCreateRequest.Goods recruit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The new presenter is not stored here; mPresenter is set only when setPresenter is called
        // with it.
        new CreateOrderPresenter(new OrderSource(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a result arriving after the user left must not show its dialog on a dead window
        mPresenter.unSubscribe();
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("邀约");

        talentBundle = getIntent().getExtras();
        sellerId = talentBundle.getInt("sellerId");
        talentId = talentBundle.getString("talentId");

        Utils.loadAvatar(this, talentBundle.getString("avatarUrl"), imageViewAvatar);
        textViewNickname.setText(talentBundle.getString("nickname"));

        cover = talentBundle.getString("cover");
        Utils.loadImage(this, cover, imageViewTalent, 4);
        talentName = talentBundle.getString("talentTitle");
        textViewTalentName.setText(talentName);
        mode = talentBundle.getString("mode");
        // Only a mode of exactly "1" picks the first label; any other value, including null, picks
        // the second.
        textViewTalentType.setText("1".equals(mode) ? "线上" : "线下");
        price = talentBundle.getInt("price");
        unit = talentBundle.getInt("unit");
        userUnit = talentBundle.getString("UserUnit");

        // Picks the price label. Unit 9 with no user unit shows a fixed text and no price. A
        // non-empty user unit wins whatever the unit is, for example price 80 with user unit "h"
        // gives "80/h". Otherwise the unit code is turned into a suffix by
        // StringUtils.transformUnit.
        if (9 == unit && TextUtils.isEmpty(userUnit)) {
            textViewTalentPrice.setText("价格待定");
        } else if (!TextUtils.isEmpty(userUnit)) {
            textViewTalentPrice.setText(price + "/" + userUnit);
        } else {
            textViewTalentPrice.setText(price + StringUtils.transformUnit(unit));
        }

        // The screen starts with a quantity of 1, so the total starts equal to the price.
        num = 1;
        total = price;
        textViewTotal.setText(Utils.doubleFormat(price) + "元");
        // A typed quantity counts like the buttons' one; an empty field counts as 0.
        editTextTalentNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.parseInt runs on the whole field text, so an empty field gives 0, which
                // submit then rejects.
                num = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;
                total = price * num;
                textViewTotal.setText(Utils.doubleFormat(total) + "元");
            }
        });

        // Dialog type 1. Its confirm button finishes the activity, and since the dialog is not
        // cancelable, that button is the only way out once it shows.
        dialog = new CustomDialog(this, 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setTitle("邀约已提交成功！请耐心等待对方\n回应，可在我的订单里面查看进度");
    }

    @Click({R.id.textView_invite_talent_minus, R.id.textView_invite_talent_plus, R.id.textView_invite_add_annunciate,
            R.id.layout_invite_demand, R.id.textView_invite_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_invite_talent_minus:
                // The minus button never takes the quantity below 1.
                if (num >= 2) {
                    num -= 1;
                    // setText also fires the TextWatcher, which parses this same number and sets
                    // num and total to the same values again.
                    editTextTalentNum.setText(num + "");
                    total = price * num;
                    textViewTotal.setText(Utils.doubleFormat(total) + "元");
                }
                break;
            case R.id.textView_invite_talent_plus:
                // The plus button caps the quantity at 999999999.
                if (num <= 999999998) {
                    num += 1;
                    editTextTalentNum.setText(num + "");
                    total = price * num;
                    textViewTotal.setText(Utils.doubleFormat(total) + "元");
                }
                break;
            case R.id.textView_invite_add_annunciate:
            case R.id.layout_invite_demand:
                Intent intent = new Intent(this, AddAnnunciateActivity_.class);
                // Request code 233 is the one onActivityResult checks to pick up the chosen demand
                // item.
                startActivityForResult(intent, 233);
                break;
            case R.id.textView_invite_submit:
                // The quantity sent is num, set by the buttons or typed into editTextTalentNum.
                if (num < 1) {
                    WgUtils.showToast("购买数量不能小于1");
                    break;
                }

                // The loading state stays up until createResult calls stopLoading.
                showLoading();

                message = editTextMessage.getText().toString().trim();

                // a repeated submit must not carry the goods of an earlier attempt
                goodses.clear();
                // The talent goods carries the unit as a string, the chosen quantity and its
                // total.
                goodses.add(new OrderCreateRequest.Goods(talentId, talentName, cover, mode, price, unit + "", num, total, 1, "0", null));
                if (recruit != null)
                    goodses.add(recruit);

                // The order total is only the talent line's total; the recruit goods, if any, is
                // not added into it.
                mPresenter.createOrder(new OrderCreateRequest("1", total, AppSettings.userId, sellerId + "", message, goodses));

                break;
        }
    }

    @Override
    public void createResult(Response<OrderCreateResponse> response) {
        // Loading stops on every result, but only a success shows the dialog; a failure shows
        // nothing here.
        stopLoading();

        if (response.isSuccess()) {
            dialog.show();
        }
    }

    @Override
    public void setPresenter(CreateOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one that returns no data, leaves the current recruit and views
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 233) {
                // A new pick replaces any earlier one. The demand card is then shown in place of
                // the add button.
                recruit = (OrderCreateRequest.Goods) data.getSerializableExtra("selected");
                textViewName.setText(recruit.getName2());
                textViewType.setText(recruit.getName());
                Utils.loadImage(this, recruit.getCover(), imageViewDemand, 4);
                layoutDemand.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            }
        }
    }
}
