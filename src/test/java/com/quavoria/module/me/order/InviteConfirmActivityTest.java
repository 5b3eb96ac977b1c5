/*
 * Walks the invite flow from a talent's detail page to a submitted order, with user 2 inviting
 * talent 1. The test checks the running total after a button change and after a typed quantity. It
 * then brings back a need and its recruit from AddAnnunciateActivity_ as an activity result,
 * submits, and reads the newest order from backend.state(). Each activity is built from the intent
 * the previous one started, so the extras pass along as they do in the app.
 */
package com.quavoria.module.me.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite a talent from its detail, quantity 2 by the button then 3 typed, a message and one of my needs -> an order of type 1. */
public class InviteConfirmActivityTest extends AppTestCase {

    @Test
    public void inviteWithQuantityMessageAndNeed() {
        logIn(2);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), NewTalentDetailActivity_.class).putExtra("id", "1");
        NewTalentDetailActivity_ detail = Robolectric.buildActivity(NewTalentDetailActivity_.class, detailIntent).setup().get();
        // The detail's private talentBundle field is set once the talent loads, and the invite
        // button is pressed only after that.
        waitUntil(() -> ReflectionHelpers.getField(detail, "talentBundle") != null);
        detail.findViewById(R.id.textView_newTalent_detail_invite).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        InviteConfirmActivity_ invite = Robolectric.buildActivity(InviteConfirmActivity_.class, next).setup().get();

        invite.findViewById(R.id.textView_invite_talent_plus).performClick();
        // The quantity starts at 1, so one press of plus gives 2.
        assertEquals("2", ((EditText) invite.findViewById(R.id.editText_invite_talent_num)).getText().toString());
        String total = ((TextView) invite.findViewById(R.id.textView_invite_total)).getText().toString();
        // A quantity of 2 at the seeded price of 800 gives 1600; the 3 typed below gives 2400,
        // which becomes the order's money.
        assertTrue(total, total.startsWith("1600"));
        // a quantity typed into the field counts like the buttons' one
        ((EditText) invite.findViewById(R.id.editText_invite_talent_num)).setText("3");
        String typed = ((TextView) invite.findViewById(R.id.textView_invite_total)).getText().toString();
        assertTrue(typed, typed.startsWith("2400"));

        // attach my newest need (2), its first recruit, through AddAnnunciateActivity
        invite.findViewById(R.id.textView_invite_add_annunciate).performClick();
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        AddAnnunciateActivity_ add = Robolectric.buildActivity(AddAnnunciateActivity_.class, pick).setup().get();
        GridView needs = add.findViewById(R.id.gridView_talent_bind);
        // User 2's needs load asynchronously; the seed holds two, with the newest at position 0.
        waitUntil(() -> needs.getAdapter().getCount() == 2);
        needs.performItemClick(null, 0, 0);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_annunciate_dialog)).performItemClick(null, 0, 0);
        assertTrue(add.isFinishing());
        // Delivers the picker's result to the invite page, which then shows the recruit's type.
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("乐器-钢琴", ((TextView) invite.findViewById(R.id.textView_invite_demand_type)).getText().toString());

        ((EditText) invite.findViewById(R.id.editText_invite_message)).setText("年会见");
        invite.findViewById(R.id.textView_invite_submit).performClick();
        // The recruit dialog was the latest dialog earlier, so the wait also requires the custom
        // dialog's title view; this tells the submit result dialog apart from it.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_custom_dialog_title) != null);

        JsonArray orders = backend.state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(1, order.get("orderType").getAsInt());
        // A new invite order starts at 210, the status whose row offers accept and refuse in
        // OrderActivityTest.
        assertEquals(210, order.get("status").getAsInt());
        assertEquals(2, order.get("buyerId").getAsInt());
        assertEquals(1, order.get("sellerId").getAsInt());
        assertEquals("年会见", order.get("remarks").getAsString());
        assertEquals(2400, order.get("money").getAsInt());
        JsonArray goods = order.getAsJsonArray("goodsList");
        assertEquals(2, goods.size());
        // The talent line carries the typed quantity, and the need's recruit is added as a second
        // line of type 2.
        assertEquals(3, goods.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(2, goods.get(1).getAsJsonObject().get("type").getAsInt());
    }
}
