/*
 * Shows the refund negotiation history of one order and the refund actions open to the current
 * user. The order, the user's side and the other party arrive as @Extra fields, which are filled
 * from the starting intent before initViews runs. initViews picks which buttons to show from
 * identity and orderStatus, then asks the presenter for the history, which showNegotiateDetail
 * hands to NegotiateAdapter. Repeal, agree and refuse ask for confirmation in one shared dialog
 * and then call the presenter. Their success callbacks post an OrderEvent on the default EventBus
 * and close the screen. Intervene and apply-again open other activities, and chat opens messaging
 * with the other party after a login check.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.order.data.model.NegotiateResponse;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.CustomDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.me_order_negotiate_activity)
public class NegotiateActivity extends BaseActivity implements NegotiateContract.View {
    /**
     * Assigned only by setPresenter; initViews and the dialog callbacks both depend on it being
     * set.
     */
    private NegotiateContract.Presenter mPresenter;
    /**
     * One dialog is shared by the three confirm actions. Each click replaces its title and its
     * confirm listener before showing it, so the last click decides what confirm does.
     */
    private CustomDialog dialog;
    private LinearLayoutManager layoutManager;
    private NegotiateAdapter adapter;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_order_negotiate_repeal)
    TextView textViewRepeal;
    @ViewById(R.id.textView_order_negotiate_intervene)
    TextView textViewIntervene;
    @ViewById(R.id.textView_order_negotiate_chat)
    TextView textViewChat;
    @ViewById(R.id.textView_order_negotiate_again)
    TextView textViewAgain;
    @ViewById(R.id.textView_order_negotiate_agree)
    TextView textViewAgree;
    @ViewById(R.id.textView_order_negotiate_refuse)
    TextView textViewRefuse;
    @ViewById(R.id.recyclerView_order_negotiate)
    RecyclerView recyclerView;
    @ViewById(R.id.layout_order_negotiate_buttons)
    LinearLayout layoutButtons;

    @Extra("orderId")
    String orderId;
    /**
     * Compared with OrderStatus.BUYER; any other value is treated as the seller side.
     */
    @Extra("identity")
    int identity;
    @Extra("orderStatus")
    int orderStatus;
    /**
     * The other party in the order, used as the chat target.
     */
    @Extra("userId")
    int userId;
    @Extra("userName")
    String userName;
    @Extra("userAvatar")
    String userAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is not kept here; mPresenter comes only from setPresenter.
        new NegotiatePresenter(new OrderSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("协商退款");

        layoutManager = new LinearLayoutManager(this);
        adapter = new NegotiateAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A buyer gets the contact-seller label, and any other identity gets the contact-buyer
        // label.
        if (OrderStatus.BUYER == identity) {
            textViewChat.setText("联系卖家");
        } else {
            textViewChat.setText("联系买家");
        }
        // Turns on the buttons for each refund state. For example, a buyer with REFUND_APPLY sees
        // chat, repeal and intervene, while a seller sees chat, intervene, refuse and agree. A
        // status not listed here leaves the button row as the layout defines it.
        switch (orderStatus) {
            case OrderStatus.REFUND_APPLY:
                layoutButtons.setVisibility(View.VISIBLE);
                if (OrderStatus.BUYER == identity) {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewRepeal.setVisibility(View.VISIBLE);
                    textViewIntervene.setVisibility(View.VISIBLE);
                } else {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewIntervene.setVisibility(View.VISIBLE);
                    textViewRefuse.setVisibility(View.VISIBLE);
                    textViewAgree.setVisibility(View.VISIBLE);
                }
                break;
            // After a rejection, only the buyer gets the option to apply for a refund again.
            case OrderStatus.REFUND_REJECTED:
                layoutButtons.setVisibility(View.VISIBLE);
                if (OrderStatus.BUYER == identity) {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewIntervene.setVisibility(View.VISIBLE);
                    textViewAgain.setVisibility(View.VISIBLE);
                } else {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewIntervene.setVisibility(View.VISIBLE);
                }
                break;
            // During intervention, the buyer can still repeal and the seller can still agree.
            case OrderStatus.REFUND_INTERVENE:
                layoutButtons.setVisibility(View.VISIBLE);
                if (OrderStatus.BUYER == identity) {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewRepeal.setVisibility(View.VISIBLE);
                } else {
                    textViewChat.setVisibility(View.VISIBLE);
                    textViewAgree.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Dialog type 3 starts with no title and no listener; each confirm click sets both.
        dialog = new CustomDialog(this, 3, null, null);

        // The loading state stays up until showNegotiateDetail stops it.
        showLoading();

        mPresenter.getNegotiateDetail(new OrderOperationRequest(orderId, AppSettings.userId));
    }

    @Click({R.id.textView_order_negotiate_repeal, R.id.textView_order_negotiate_intervene, R.id.textView_order_negotiate_chat,
            R.id.textView_order_negotiate_again, R.id.textView_order_negotiate_agree, R.id.textView_order_negotiate_refuse})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_order_negotiate_repeal:
                dialog.setTitle("确认撤销退款申请吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        // Only the repeal confirm shows loading before its request; the agree and
                        // refuse confirms call the presenter directly, even though their result
                        // handlers still call stopLoading.
                        showLoading();
                        mPresenter.repealRefund(new OrderOperationRequest(orderId, AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_negotiate_intervene:
                // The intervene screen gets the order and the user's side; this screen stays open
                // underneath.
                Intent interveneIntent=new Intent(this, InterveneActivity_.class);
                interveneIntent.putExtra("orderId",orderId);
                interveneIntent.putExtra("identity",identity);
                startActivity(interveneIntent);
                break;
            case R.id.textView_order_negotiate_chat:
                // A user who is not logged in is sent to log in; chat does not open on this tap.
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else {
                    // Registers the other party with a full head image URL built from the avatar,
                    // then opens the chat keyed by the same id string.
                    MessageUtils.addUser(userId + "", userName, Utils.getHeadImgUrl(userAvatar),0);
                    MessageUtils.startChat(this,userId+"");
                }
                break;
            case R.id.textView_order_negotiate_again:
                // Passes the current status along so the refund screen knows which state the new
                // application comes from.
                Intent refundIntent=new Intent(this, RefundActivity_.class);
                refundIntent.putExtra("orderId",orderId);
                refundIntent.putExtra("orderStatus",orderStatus);
                startActivity(refundIntent);
                break;
            case R.id.textView_order_negotiate_agree:
                dialog.setTitle("确认同意退款吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.agreeRefund(new OrderOperationRequest(orderId, AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_negotiate_refuse:
                dialog.setTitle("确认拒绝退款吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.disagreeRefund(new OrderOperationRequest(orderId, AppSettings.userId));
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void showNegotiateDetail(Response<List<NegotiateResponse>> response) {
        stopLoading();

        if (response.isSuccess()) {
            // Only a success fills the adapter; a failure leaves the list as it was.
            adapter.setData(response.getResult());
        }
    }

    @Override
    public void repealRefundResult(Response<String> response) {
        stopLoading();

        if (response.isSuccess()) {
            WgUtils.showToast("撤销成功");
            // Repeal and refuse post events with the same values, and agree differs only in its
            // second argument. The event is posted before finish, so subscribers hear of it while
            // this screen is closing.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, identity, -1));
            finish();
        }
    }

    @Override
    public void agreeRefundResult(Response<String> response) {
        stopLoading();

        if (response.isSuccess()) {
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 5, identity, -1));
            finish();
        }
    }

    @Override
    public void disagreeRefundResult(Response<String> response) {
        stopLoading();

        if (response.isSuccess()) {
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, 3, identity, -1));
            finish();
        }
    }

    @Override
    public void setPresenter(NegotiateContract.Presenter presenter) {
        // The only assignment of mPresenter.
        mPresenter = presenter;
    }
}
