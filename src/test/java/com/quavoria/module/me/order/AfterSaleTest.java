package com.quavoria.module.me.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.authentication.AuthenticationTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the buyer applies for a refund, reads the negotiation, asks for intervention, withdraws; and appraises. */
public class AfterSaleTest extends AppTestCase {

    @Test
    public void refundNegotiateInterveneWithdrawAndAppraise() throws Exception {
        logIn(2);
        RefundActivity_ refund = Robolectric.buildActivity(RefundActivity_.class, tap(buyerOrders(), "202406030003",
                R.id.textView_order_state_refund)).setup().get();
        assertFalse(refund.findViewById(R.id.textView_order_refund_submit).isEnabled());
        ((EditText) refund.findViewById(R.id.editText_order_refund_content)).setText("临时取消活动");
        refund.findViewById(R.id.textView_order_refund_submit).performClick();
        waitUntil(refund::isFinishing);
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(310, OrderActivityTest.status("202406030003"));

        NegotiateActivity_ negotiate = Robolectric.buildActivity(NegotiateActivity_.class, tap(buyerOrders(), "202406030003",
                R.id.textView_order_state_negotiate)).setup().get();
        RecyclerView history = negotiate.findViewById(R.id.recyclerView_order_negotiate);
        waitUntil(() -> history.getAdapter().getItemCount() > 0);
        assertTrue(texts(history).contains("临时取消活动"));
        assertEquals(View.VISIBLE, negotiate.findViewById(R.id.textView_order_negotiate_repeal).getVisibility());
        negotiate.findViewById(R.id.textView_order_negotiate_intervene).performClick();

        InterveneActivity_ intervene = Robolectric.buildActivity(InterveneActivity_.class,
                shadowOf(negotiate).getNextStartedActivity()).setup().get();
        AuthenticationTest.pickPicture(intervene, intervene.findViewById(R.id.gridView_order_intervene_picture));
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_name)).setText("星光");
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_mobile)).setText("13800000002");
        assertFalse(intervene.findViewById(R.id.textView_order_intervene_submit).isEnabled());
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_reason)).setText("卖家不回应");
        intervene.findViewById(R.id.textView_order_intervene_submit).performClick();
        waitUntil(intervene::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(410, OrderActivityTest.status("202406030003"));

        // withdraw the refund from the list: back to awaiting service
        OrderActivity_ orders = buyerOrders();
        RecyclerView all = OrderActivityTest.list(orders, 1, 0);
        assertEquals("[chat, negotiate, repeal]", OrderActivityTest.buttons(OrderActivityTest.row(all, "202406030003")));
        OrderActivityTest.tapAndConfirm(OrderActivityTest.row(all, "202406030003"), R.id.textView_order_state_repeal);
        waitUntil(() -> OrderActivityTest.status("202406030003") == 230);
        waitUntil(() -> "[chat, confirm, refund]".equals(OrderActivityTest.buttons(OrderActivityTest.row(all, "202406030003"))));

        AppraiseActivity_ appraise = Robolectric.buildActivity(AppraiseActivity_.class, tap(buyerOrders(), "202406040004",
                R.id.textView_order_state_appraise)).setup().get();
        ((RatingBar) appraise.findViewById(R.id.ratingBar_order_appraise)).setRating(4);
        ((EditText) appraise.findViewById(R.id.editText_order_appraise_content)).setText("很专业");
        appraise.findViewById(R.id.textView_order_appraise_submit).performClick();
        waitUntil(appraise::isFinishing);
        JsonObject order = OrderActivityTest.order("202406040004");
        assertEquals(1, order.get("isBuyerComment").getAsInt());
    }

    private static OrderActivity_ buyerOrders() {
        return Robolectric.buildActivity(OrderActivity_.class).setup().get();
    }

    private static Intent tap(OrderActivity_ orders, String orderId, int button) {
        OrderActivityTest.row(OrderActivityTest.list(orders, 1, 0), orderId).findViewById(button).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    private static String texts(View view) {
        if (view instanceof RecyclerView) {
            layOut(view, 5000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
