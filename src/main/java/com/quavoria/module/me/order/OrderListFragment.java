/*
 * Shows one tab of a user's orders, filtered by the identity (buyer or seller) and state given in
 * its arguments, with pull-to-refresh and paging as the user scrolls. onCreate builds an
 * OrderListPresenter, whose constructor hands itself back through setPresenter, and initView then
 * asks for the first page. The presenter answers on the main thread through showOrderList and the
 * ...Result callbacks. Row clicks arrive as OrderEvent posts on the default EventBus and are
 * matched to this tab by identity and state. Each click either opens another screen or asks for
 * confirmation in a shared dialog. After a successful action the list reloads from page 1, and
 * some actions also post an event addressed to another tab.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.home.PersonalPageActivity_;
import com.quavoria.module.home.data.model.ScrollState;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.model.OrderListRequest;
import com.quavoria.module.me.order.data.model.OrderListResponse;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;
import com.fenlaro.library.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The layout comes from the EFragment annotation, and the ViewById fields are bound before the
 * AfterViews method runs, so they must not be used earlier.
 */
@EFragment(R.layout.me_order_list_fragment)
public class OrderListFragment extends BaseFragment implements OrderListContract.View {

    private OrderListContract.Presenter mPresenter;
    private OrderAdapter adapter;
    /**
     * Holds the rows of every page loaded so far. onEvent indexes it by OrderEvent.position, and
     * the whole list is handed to the adapter after each load.
     */
    private List<OrderListResponse> mData;
    /**
     * The tab filters, read from the arguments in initView. They are sent with every list request
     * and used to drop events meant for other tabs.
     */
    private int identity;
    private int state;
    /**
     * Page number of the last successful non-empty reply, starting at 0. Scroll paging fires only
     * while page equals this value. That blocks a second request while one is in flight and stops
     * paging after an empty page.
     */
    private int returnPage;
    /**
     * The page last requested or shown; every refresh resets it to 1.
     */
    private int page = 1;
    private String time;
    private CustomDialog dialog;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;

    @ViewById(R.id.swipeRefresh_order)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.recyclerView_order)
    RecyclerView recyclerView;

    @ViewById(R.id.textView_order_list_empty)
    TextView textViewEmpty;

    public OrderListFragment() {
        mData = new ArrayList<>();
    }

    /**
     * Stores identity and state in the arguments bundle so they survive re-creation of the
     * fragment; initView reads them back under the same keys. The method returns the
     * OrderListFragment_ subclass.
     */
    public static OrderListFragment_ newInstance(int identity, int state) {

        Bundle args = new Bundle();
        args.putInt("identity", identity);
        args.putInt("state", state);
        OrderListFragment_ fragment = new OrderListFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires pull-to-refresh and paging, then shows the loader and requests page 1. mPresenter is
     * already set here because onCreate runs before the views exist.
     */
    @AfterViews
    void initView() {
        identity = getArguments().getInt("identity");
        state = getArguments().getInt("state");
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorButtonBackgroundBlue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1, so showOrderList clears mData before adding the
                // reply's rows.
                page = 1;
                time = AppSettings.format.format(System.currentTimeMillis());
                mPresenter.getOrderList(new OrderListRequest(page, AppSettings.pageSize, AppSettings.userId, identity, state));
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OrderAdapter(getActivity(), identity, state);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Passes every scroll state change on to other subscribers as a ScrollState event.
                EventBus.getDefault().post(new ScrollState(newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //查出最后一个Item的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more only when scrolling downward with the last visible row within two of
                // the end. For example, 20 items with last visible position 18 gives 18 + 2 >= 20.
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0) {
                    // Example: page 2 returned rows, so page and returnPage are both 2. This sends
                    // page 3 and leaves returnPage at 2, so further scrolling sends nothing until
                    // the reply arrives. If page 3 comes back empty, returnPage stays 2 and paging
                    // stops until a refresh.
                    if (page == returnPage) {
                        page = page + 1;
                        mPresenter.getOrderList(new OrderListRequest(page, AppSettings.pageSize, AppSettings.userId, identity, state));
                    }
                }
            }
        });
        // Every confirm action in onEvent reuses this one dialog, and each click replaces its
        // title and confirm listener.
        dialog = new CustomDialog(getActivity(), 3, null, null);
        showLoading();
        mPresenter.getOrderList(new OrderListRequest(page, AppSettings.pageSize, AppSettings.userId, identity, state));
    }

    /**
     * Reloads from page 1 with the loading indicator. It runs after each successful order action,
     * so the row's new status appears.
     */
    public void refreshData() {
        showLoading();
        page = 1;
        time = AppSettings.format.format(System.currentTimeMillis());
        mPresenter.getOrderList(new OrderListRequest(page, AppSettings.pageSize, AppSettings.userId, identity, state));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter constructor calls setPresenter(this) on this view, which is what assigns
        // mPresenter. The subscribe call below depends on that order.
        new OrderListPresenter(new OrderSource(), this);
        mPresenter.subscribe();
        // Needed for onEvent to receive OrderEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending request subscriptions, so result callbacks stop reaching this fragment
        // after it is destroyed.
        mPresenter.unSubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final OrderEvent event) {

        // Every list fragment registers, so each one ignores events whose identity or state belong
        // to another tab.
        if (identity != event.identity || state != event.state) {
            return;
        }

        // The event's position is used directly as an index into mData. The order is final so the
        // dialog listeners below can capture it.
        final OrderListResponse order = mData.get(event.position);
        Intent intent;

        switch (event.clickId) {
            //跳转我的新页面
            case R.id.imageView_order_item_avatar:
                intent = new Intent(getActivity(), PersonalPageActivity_.class);
                // A buyer's click opens the seller's page, otherwise it opens the buyer's page.
                // The id is sent as a String here, while the negotiate extras below send the raw
                // value.
                if (OrderStatus.BUYER == identity) {
                    intent.putExtra("userId", "" + order.getSellerId());
                } else {
                    intent.putExtra("userId", "" + order.getBuyerId());
                }
                startActivity(intent);
                break;
            case R.id.textView_order_state_negotiate:   //和卖家协商
                intent = new Intent(getActivity(), NegotiateActivity_.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("orderStatus", order.getStatus());
                intent.putExtra("identity", identity);
                // Sends the other party's id, nickname and avatar to the negotiation screen,
                // choosing seller or buyer by this tab's identity.
                if (OrderStatus.BUYER == identity) {
                    intent.putExtra("userId", order.getSellerId());
                    intent.putExtra("userName", order.getSellerNickname());
                    intent.putExtra("userAvatar",order.getSellerHeadImgUrl());
                } else {
                    intent.putExtra("userId", order.getBuyerId());
                    intent.putExtra("userName", order.getBuyerNickname());
                    intent.putExtra("userAvatar", order.getBuyerHeadImgUrl());
                }
                startActivity(intent);
                break;
            case R.id.textView_order_state_appraise://评价
                intent = new Intent(getActivity(), AppraiseActivity_.class);
                intent.putExtra("orderId", order.getOrderId());
                // Cover and type come only from the first goods entry, and both are left out when
                // the order has no goods.
                if (order.getGoodsList() != null && !order.getGoodsList().isEmpty()) {
                    intent.putExtra("cover", order.getGoodsList().get(0).getCover());
                    intent.putExtra("type", order.getGoodsList().get(0).getType());
                }
                startActivity(intent);
                break;
            // The refund screen gets the order id and the order's current status.
            case R.id.textView_order_state_refund://申请退款
                intent = new Intent(getActivity(), RefundActivity_.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("orderStatus", order.getStatus());
                startActivity(intent);
                break;
            case R.id.textView_order_state_chat:    //聊一聊！！！
                // When logged in, the other party is first registered with MessageUtils under a
                // String id with a resolved avatar URL, then the chat opens. Without a login the
                // user is sent to log in instead and no chat opens.
                if (LoginUtils.isLogin()) {
                    if (OrderStatus.BUYER == identity) {
                        MessageUtils.addUser("" + order.getSellerId(), order.getSellerNickname(), Utils.getHeadImgUrl(order.getSellerHeadImgUrl()), 0);
                        MessageUtils.startChat(getActivity(), "" + order.getSellerId());
                    } else {
                        MessageUtils.addUser("" + order.getBuyerId(), order.getBuyerNickname(), Utils.getHeadImgUrl(order.getBuyerHeadImgUrl()), 0);
                        MessageUtils.startChat(getActivity(), "" + order.getBuyerId());
                    }
                } else {
                    LoginUtils.checkAndLogin(getActivity());
                }
                break;
            case R.id.textView_order_state_cancel://取消订单
                // The listener captures this row's order. Confirming sends the cancel request for
                // that order id with the current AppSettings.userId; closing the dialog any other
                // way sends nothing.
                dialog.setTitle("确认取消订单吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.cancelOrder(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_refuse://拒绝订单
                dialog.setTitle("确认拒绝订单吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.refuseOrder(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_accept://接受订单
                dialog.setTitle("确认接受订单吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.confirmOrder(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_repeal://撤销退款
                dialog.setTitle("确认撤销退款申请吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.repealRefund(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_pay://支付
                intent = new Intent(getActivity(), PayActivity_.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("money", order.getMoney());
                if (order.getGoodsList() != null && !order.getGoodsList().isEmpty()) {
                    // A first goods entry of type 1 takes its title from getName; any other type
                    // uses getName2.
                    if (order.getGoodsList().get(0).getType() == 1) {
                        intent.putExtra("title", order.getGoodsList().get(0).getName());
                    } else {
                        intent.putExtra("title", order.getGoodsList().get(0).getName2());
                    }
                }
                startActivity(intent);
                break;
            case R.id.textView_order_state_confirm://确认支付
                dialog.setTitle("确认卖家已经完成服务？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.confirmPay(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_disagree://拒绝退款
                dialog.setTitle("确认拒绝退款吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.disagreeRefund(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            case R.id.textView_order_state_agree://同意退款
                dialog.setTitle("确认同意退款吗？");
                dialog.setConfirmButtonOnClickListener(new CustomDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        mPresenter.agreeRefund(new OrderOperationRequest(order.getOrderId(), AppSettings.userId));
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Hides the loader whatever the outcome. On success it records the page reached, toggles the
     * empty view, clears the rows on page 1 and appends the new ones. The refresh spinner is
     * stopped even when the request failed.
     */
    @Override
    public void showOrderList(Response<List<OrderListResponse>> response) {

        stopLoading();

        if (response.isSuccess()) {

            // The first page's ext value replaces the time stamp recorded when the refresh
            // started.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
            }

            // Only a non-empty page moves returnPage and page to the reply's page number.
            if (response.getPage().getResult() != null && !response.getPage().getResult().isEmpty()) {
                returnPage = response.getPage().getPageNo();
                page = returnPage;
                textViewEmpty.setVisibility(View.GONE);
            } else if (page == 1) {
                textViewEmpty.setVisibility(View.VISIBLE);
            }

            // Uses the fragment's page, which is either the requested page or, after a non-empty
            // reply, the reply's page number.
            if (page == 1) {
                mData.clear();
            }

            if (response.getPage().getResult() != null) {
                mData.addAll(response.getPage().getResult());
            }
            adapter.setData(mData);

        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * On success this tab reloads, and a SKIP_REFRESH event with position -1 is posted to the
     * SERVICE tab of the same identity.
     */
    @Override
    public void confirmPayResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, OrderStatus.SERVICE, identity, -1));
        }
    }

    /**
     * A failed refusal leaves the list as it is; a successful one reloads it from page 1.
     */
    @Override
    public void refuseOrderResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
        }
    }

    @Override
    public void confirmOrderResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
            // Also posts a SKIP_REFRESH event with position -1 to the RESPONSE tab of the same
            // identity.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, OrderStatus.RESPONSE, identity, -1));
        }
    }

    @Override
    public void cancelOrderResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
        }
    }

    @Override
    public void agreeRefundResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
            // Also posts a SKIP_REFRESH event with position -1 to the APPRAISE tab of the same
            // identity.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, OrderStatus.APPRAISE, identity, -1));
        }
    }

    @Override
    public void disagreeRefundResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
            // Also posts a SKIP_REFRESH event with position -1 to the PAY tab of the same
            // identity.
            EventBus.getDefault().post(new OrderEvent(OrderStatus.SKIP_REFRESH, OrderStatus.PAY, identity, -1));
        }
    }

    @Override
    public void repealRefundResult(Response<String> response) {
        if (response.isSuccess()) {
            refreshData();
        }
    }

    /**
     * Called from the OrderListPresenter constructor, and every other use of mPresenter depends on
     * it.
     */
    @Override
    public void setPresenter(OrderListContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
