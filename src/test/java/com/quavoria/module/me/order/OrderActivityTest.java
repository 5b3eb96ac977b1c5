/*
 * Exercises the order lists that OrderActivity_ shows in a two-level pager: an outer page per
 * identity and, inside each, one tab per status. The static helpers find a tab's RecyclerView,
 * find a row by its order number, collect the visible action buttons and the state text, and read
 * or edit orders in backend.state(); PayActivityTest reuses them. Each move is a button tap
 * confirmed in the custom dialog. After it, the tests wait until both the backend's status and the
 * row reflect the move. The last test binds OrderAdapter directly to tabulate the buttons per
 * status, identity and order type.
 */
package com.quavoria.module.me.order;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.order.data.model.OrderListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The order lists by role and status tab; each move goes to the replacement and the row's buttons change. */
public class OrderActivityTest extends AppTestCase {

    @Test
    public void sellerAcceptsAnOrderAndAgreesToARefund() {
        logIn(1);
        OrderActivity_ activity = Robolectric.buildActivity(OrderActivity_.class).setup().get();
        // Identity 2 is the page user 1 works as seller, and tab 0 lists every status.
        RecyclerView all = list(activity, 2, 0);
        View row = row(all, "202406010001");
        // An order at 210 offers this seller accept, chat and refuse.
        assertEquals("[accept, chat, refuse]", buttons(row));
        tapAndConfirm(row, R.id.textView_order_state_accept);
        // Accepting moves the order from 210 to 220.
        waitUntil(() -> status("202406010001") == 220);
        // the seller's page moves to the awaiting-payment tab, which lists the accepted order
        assertEquals(2, ((ViewPager) fragment(activity, 2).getView().findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView pay = list(activity, 2, 2);
        waitUntil(() -> row(pay, "202406010001") != null);
        // At 220 the seller can only cancel or chat.
        assertEquals("[cancel, chat]", buttons(row(pay, "202406010001")));

        View refund = row(all, "202406050005");
        // An order with a refund request offers this identity agree, disagree and negotiate.
        assertEquals("[agree, chat, disagree, negotiate]", buttons(refund));
        tapAndConfirm(refund, R.id.textView_order_state_agree);
        // Agreeing sets 380, which the row shows as a successful refund.
        waitUntil(() -> status("202406050005") == 380);
        waitUntil(() -> "退款成功".equals(stateText(row(all, "202406050005"))));
    }

    @Test
    public void buyerCancelsAndConfirmsTheService() {
        logIn(2);
        OrderActivity_ activity = Robolectric.buildActivity(OrderActivity_.class).setup().get();
        // User 2 uses identity 1's page, where the same 210 order offers cancel instead of accept.
        RecyclerView all = list(activity, 1, 0);
        assertEquals("[cancel, chat]", buttons(row(all, "202406010001")));
        tapAndConfirm(row(all, "202406010001"), R.id.textView_order_state_cancel);
        waitUntil(() -> "已取消".equals(stateText(row(all, "202406010001"))));
        // Cancelling sets 270.
        assertEquals(270, status("202406010001"));

        assertEquals("[chat, confirm, refund]", buttons(row(all, "202406030003")));
        tapAndConfirm(row(all, "202406030003"), R.id.textView_order_state_confirm);
        // Confirming the service sets 250, after which the only action left is to appraise.
        waitUntil(() -> status("202406030003") == 250);
        waitUntil(() -> "[appraise]".equals(buttons(row(all, "202406030003"))));
    }

    /** After a recreation (a rotation) the pager takes its pages back by tag: an accept still refreshes the pay tab shown. */
    @Test
    public void afterARecreationTheAcceptedOrderShowsInThePayTab() {
        logIn(1);
        ActivityController<OrderActivity_> controller = Robolectric.buildActivity(OrderActivity_.class).setup();
        // Opening tab 1 also creates tab 2, the next page, so the pay tab exists before the
        // recreation.
        list(controller.get(), 2, 1); // the awaiting-response tab: the pay tab beside it is made too
        // recreate() destroys and rebuilds the activity; the pager's fragments come back from the
        // fragment manager instead of being made anew.
        OrderActivity_ activity = controller.recreate().get();
        // Accepts from the rebuilt awaiting-response tab; the pay tab found afterwards must still
        // receive the refresh.
        tapAndConfirm(row(list(activity, 2, 1), "202406010001"), R.id.textView_order_state_accept);
        waitUntil(() -> status("202406010001") == 220);
        RecyclerView pay = list(activity, 2, 2);
        waitUntil(() -> row(pay, "202406010001") != null);
    }

    /** A row holds four goods views of its own; an order of five goods lists all five. */
    @Test
    public void anOrderOfFiveGoodsListsThemAll() {
        // The goods are edited in the backend before login, so the list loads an order of five.
        JsonArray goods = order("202406030003").getAsJsonArray("goodsList");
        for (int i = 0; i < 4; i++) {
            // deepCopy gives each added entry its own JSON object, so 1 entry plus 4 copies makes
            // 5.
            goods.add(goods.get(0).deepCopy());
        }
        logIn(2);
        OrderActivity_ activity = Robolectric.buildActivity(OrderActivity_.class).setup().get();
        ViewGroup talents = row(list(activity, 1, 0), "202406030003").findViewById(R.id.layout_order_item_talent);
        int shown = 0;
        for (int i = 0; i < talents.getChildCount(); i++) {
            // Only OrderTalentView children count, and any other children of the layout are
            // skipped.
            shown += talents.getChildAt(i) instanceof OrderTalentView ? 1 : 0;
        }
        assertEquals(5, shown);
    }

    /** A move the replacement refuses (the order changed meanwhile) shows its message and leaves the row. */
    @Test
    public void refusedMovesShowTheirMessageAndDisagreeMovesToRefused() {
        logIn(1);
        OrderActivity_ activity = Robolectric.buildActivity(OrderActivity_.class).setup().get();
        RecyclerView all = list(activity, 2, 0);
        // The backend's copy is changed behind the app's back, while the row still shows 210 with
        // accept and refuse.
        order("202406010001").addProperty("status", 270);
        tapAndConfirm(row(all, "202406010001"), R.id.textView_order_state_refuse);
        // The backend refuses the move, and its message is shown as a toast.
        waitUntil(() -> "订单状态已变化, 请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // The row keeps its buttons, and the backend keeps 270.
        assertEquals("[accept, chat, refuse]", buttons(row(all, "202406010001")));
        assertEquals(270, status("202406010001"));

        tapAndConfirm(row(all, "202406050005"), R.id.textView_order_state_disagree);
        waitUntil(() -> "已拒绝退款".equals(stateText(row(all, "202406050005"))));
        // Disagreeing with the refund sets 360, which leaves the seller with chat and negotiate.
        assertEquals(360, status("202406050005"));
        assertEquals("[chat, negotiate]", buttons(row(all, "202406050005")));
    }

    /** OrderAdapter's buttons per status and identity. */
    @Test
    public void buttonsPerStatusAndIdentity() {
        // Each case holds status, identity, orderType and isBuyerComment, then the expected sorted
        // button names followed by the state text when it shows. For example, with {210, 1, 2, 0}
        // identity 1 gets accept and refuse on a type 2 order, while identity 2 gets cancel. With
        // {250, 1, 1, 1}, where the buyer has commented, the row shows only appraised.
        Object[][] cases = {
                {210, 1, 2, 0, "[accept, chat, refuse]"}, {210, 2, 2, 0, "[cancel, chat]"},
                {220, 1, 1, 0, "[cancel, chat, pay]"}, {220, 2, 1, 0, "[cancel, chat]"},
                {230, 2, 1, 0, "[chat]"}, {250, 1, 1, 1, "[appraised]"}, {280, 2, 1, 0, "[appraise]"},
                {365, 1, 1, 0, "[appraise]"}, {260, 1, 1, 0, "[chat]已拒绝"}, {310, 1, 1, 0, "[chat, negotiate, repeal]退款申请中"},
                {320, 2, 1, 0, "[chat, negotiate]退款中"}, {360, 1, 1, 0, "[chat, confirm, negotiate, refund]卖家拒绝退款"},
                {380, 2, 1, 0, "[chat, negotiate]退款成功"}, {390, 1, 1, 0, "[]退款失败"},
                {410, 1, 1, 0, "[chat, negotiate, repeal]介入申请中"}, {410, 2, 1, 0, "[agree, chat, negotiate]介入申请中"},
        };
        for (Object[] c : cases) {
            // Each case gets a fresh adapter, and the third argument stays at 1 throughout.
            OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), (int) c[1], 1);
            OrderListResponse order = new OrderListResponse();
            order.setOrderId("1");
            order.setStatus((int) c[0]);
            order.setOrderType((int) c[2]);
            order.setIsBuyerComment((int) c[3]);
            // An empty goods list limits the row to its status and buttons.
            order.setGoodsList(Collections.emptyList());
            adapter.setData(Arrays.asList(order));
            // The holder is inflated under a new FrameLayout, with no RecyclerView involved.
            OrderAdapter.TrendsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, 0);
            String state = stateText(holder.itemView);
            // The message names the status and identity, so a failing case can be told from the
            // others.
            assertEquals("status " + c[0] + " identity " + c[1], c[4], buttons(holder.itemView) + (state == null ? "" : state));
        }
    }

    // ---- helpers: the list of an identity's status tab, its rows and their visible buttons ----

    private static Fragment fragment(OrderActivity_ activity, int identity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(identity - 1);
        // The condition is always true, so this call only lets the page switch's queued work run
        // before the fragments are read.
        waitUntil(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Outer pages are told apart by their "identity" argument, not by their position.
            if (f instanceof OrderFragment && f.getArguments().getInt("identity") == identity) {
                return f;
            }
        }
        // Reached when no fragment of that identity exists.
        throw new AssertionError("no order fragment " + identity);
    }

    static RecyclerView list(OrderActivity_ activity, int identity, int tab) {
        Fragment parent = fragment(activity, identity);
        ((ViewPager) parent.getView().findViewById(R.id.viewPager)).setCurrentItem(tab);
        waitUntil(() -> true);
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // Inner tabs carry a 1-based "state" argument, so tab 0 is state 1.
            if (f.getArguments().getInt("state") == tab + 1) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView_order);
                // Waits for a non-empty list, so a tab that stays empty makes this wait fail
                // instead of returning.
                waitUntil(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static View row(RecyclerView list, String orderId) {
        // A height of 20000 lays out enough rows that every loaded order becomes a child; only
        // children are searched.
        layOut(list, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (orderId.equals(((TextView) row.findViewById(R.id.textView_order_item_number)).getText().toString())) {
                return row;
            }
        }
        // Returns null when the order is not laid out, which lets callers wait for a row to
        // appear.
        return null;
    }

    static void tapAndConfirm(View row, int button) {
        row.findViewById(button).performClick();
        // Every move asks for confirmation in the custom dialog, so the tap goes to that dialog's
        // positive button.
        View positive = ShadowDialog.getLatestDialog().findViewById(R.id.textView_custom_dialog_positive);
        assertNotNull(positive);
        positive.performClick();
    }

    static String buttons(View row) {
        TreeSet<String> shown = new TreeSet<>();
        // Every name must match a view id textView_order_state_<name> in the row.
        String[] names = {"chat", "cancel", "refuse", "accept", "negotiate", "appraise", "appraised", "repeal", "pay",
                "refund", "confirm", "disagree", "agree"};
        for (String name : names) {
            // Looks up the id by name in the app's package at run time.
            int id = row.getResources().getIdentifier("textView_order_state_" + name, "id", "com.quavoria");
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(name);
            }
        }
        // The TreeSet sorts the names, so the string is the same whatever the layout order, for
        // example "[accept, chat, refuse]".
        return shown.toString();
    }

    private static String stateText(View row) {
        TextView state = row.findViewById(R.id.textView_order_item_state);
        // Returns null when the state text is hidden, which the case table shows as nothing after
        // the buttons.
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    static JsonObject order(String orderId) {
        for (JsonElement o : backend.state().getAsJsonArray("orders")) {
            if (orderId.equals(o.getAsJsonObject().get("orderId").getAsString())) {
                // Returns the backend's own object, so tests can edit orders through it before or
                // during a run.
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    static int status(String orderId) {
        return order(orderId).get("status").getAsInt();
    }
}
