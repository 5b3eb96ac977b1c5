/*
 * Runs the buyer's after-sale path on order 202406030003 and checks the backend status after each
 * step. Refund moves the status to 310, intervention to 410, and withdrawing from the order list
 * back to 230. Each screen is built from the intent its button starts, so the extras it receives
 * are the real ones. Appraisal of 202406040004 sets isBuyerComment, and a second test first makes
 * the backend refuse intervention by changing the order status. It then checks that a new pick
 * replaces the earlier picture in what is sent.
 */
package com.quavoria.module.me.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.authentication.AuthenticationTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer applies for a refund, reads the negotiation, asks for intervention, withdraws; and appraises; a refused intervention is sent again. */
public class AfterSaleTest extends AppTestCase {

    @Test
    public void refundNegotiateInterveneWithdrawAndAppraise() throws Exception {
        logIn(2);
        // tap() clicks a button on the order's row and returns the intent it started, which then
        // builds the refund screen.
        RefundActivity_ refund = Robolectric.buildActivity(RefundActivity_.class, tap(buyerOrders(), "202406030003",
                R.id.textView_order_state_refund)).setup().get();
        // Submit stays disabled until a reason is typed.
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
        // texts() joins every TextView in the history, so the refund reason must appear in the
        // negotiation record.
        assertTrue(texts(history).contains("临时取消活动"));
        assertEquals(View.VISIBLE, negotiate.findViewById(R.id.textView_order_negotiate_repeal).getVisibility());
        // The intervene button starts InterveneActivity, whose intent is read from the negotiate
        // activity's queue.
        negotiate.findViewById(R.id.textView_order_negotiate_intervene).performClick();

        InterveneActivity_ intervene = Robolectric.buildActivity(InterveneActivity_.class,
                shadowOf(negotiate).getNextStartedActivity()).setup().get();
        AuthenticationTest.pickPicture(intervene, intervene.findViewById(R.id.gridView_order_intervene_picture));
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_name)).setText("星光");
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_mobile)).setText("13800000002");
        // Picture, name and mobile are not enough; submit becomes enabled only once the reason is
        // filled too.
        assertFalse(intervene.findViewById(R.id.textView_order_intervene_submit).isEnabled());
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_reason)).setText("卖家不回应");
        intervene.findViewById(R.id.textView_order_intervene_submit).performClick();
        waitUntil(intervene::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(410, OrderActivityTest.status("202406030003"));

        // withdraw the refund from the list: back to awaiting service
        OrderActivity_ orders = buyerOrders();
        RecyclerView all = OrderActivityTest.list(orders, 1, 0);
        // After intervention the row offers chat, negotiate and repeal; after withdrawal it offers
        // chat, confirm and refund.
        assertEquals("[chat, negotiate, repeal]", OrderActivityTest.buttons(OrderActivityTest.row(all, "202406030003")));
        OrderActivityTest.tapAndConfirm(OrderActivityTest.row(all, "202406030003"), R.id.textView_order_state_repeal);
        // tapAndConfirm also accepts the confirmation, so the repeal request reaches the backend.
        waitUntil(() -> OrderActivityTest.status("202406030003") == 230);
        waitUntil(() -> "[chat, confirm, refund]".equals(OrderActivityTest.buttons(OrderActivityTest.row(all, "202406030003"))));

        AppraiseActivity_ appraise = Robolectric.buildActivity(AppraiseActivity_.class, tap(buyerOrders(), "202406040004",
                R.id.textView_order_state_appraise)).setup().get();
        ((RatingBar) appraise.findViewById(R.id.ratingBar_order_appraise)).setRating(4);
        ((EditText) appraise.findViewById(R.id.editText_order_appraise_content)).setText("很专业");
        appraise.findViewById(R.id.textView_order_appraise_submit).performClick();
        waitUntil(appraise::isFinishing);
        JsonObject order = OrderActivityTest.order("202406040004");
        // The backend marks the buyer's comment by setting isBuyerComment to 1.
        assertEquals(1, order.get("isBuyerComment").getAsInt());
    }

    /** A refused intervention is sent again without a new upload; a new pick then sends its own picture alone. */
    @Test
    public void refusedInterventionIsSentAgainWithTheNewPictureOnly() throws Exception {
        logIn(1);
        // The order's status is set to 270 in the backend state before submitting, and each submit
        // is answered with the status-changed toast.
        OrderActivityTest.order("202406050005").addProperty("status", 270);
        InterveneActivity_ intervene = Robolectric.buildActivity(InterveneActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
                InterveneActivity_.class).putExtra("orderId", "202406050005").putExtra("identity", 2)).setup().get();
        GridView pictures = intervene.findViewById(R.id.gridView_order_intervene_picture);
        AuthenticationTest.pickPicture(intervene, pictures);
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_name)).setText("林小雨");
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_mobile)).setText("13800000001");
        ((EditText) intervene.findViewById(R.id.editText_order_intervene_reason)).setText("买家不回应");
        for (int i = 0; i < 2; i++) {
            // Resetting clears the earlier toast, so the second wait must see a new toast from the
            // second submit.
            ShadowToast.reset();
            intervene.findViewById(R.id.textView_order_intervene_submit).performClick();
            waitUntil(() -> "订单状态已变化, 请刷新".equals(ShadowToast.getTextOfLatestToast()));
        }

        // the picker hands back the new selection: another picture alone
        pictures.performItemClick(null, 1, 0);
        Intent picker = shadowOf(intervene).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture(intervene.getCacheDir(), "other.png")));
        shadowOf(intervene).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, paths));
        // With the status set to 310, the next submit is accepted and the screen finishes.
        OrderActivityTest.order("202406050005").addProperty("status", 310);
        intervene.findViewById(R.id.textView_order_intervene_submit).performClick();
        waitUntil(intervene::isFinishing);
        String images = OrderActivityTest.order("202406050005").getAsJsonObject("intervene").get("images").getAsString();
        // images is comma-separated, so one entry means only the newly picked picture was sent;
        // the string itself is the failure message.
        assertEquals(images, 1, images.split(",").length);
    }

    private static OrderActivity_ buyerOrders() {
        return Robolectric.buildActivity(OrderActivity_.class).setup().get();
    }

    /**
     * Each call reads the first list of a new orders screen, so the row shows the backend's latest
     * state.
     */
    private static Intent tap(OrderActivity_ orders, String orderId, int button) {
        OrderActivityTest.row(OrderActivityTest.list(orders, 1, 0), orderId).findViewById(button).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    /**
     * Collects TextView texts depth first, each followed by "|"; a RecyclerView is laid out at
     * 5000 first so that its rows exist as children.
     */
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
