/*
 * Drives the apply flow end to end in Robolectric. applyIntent opens need 1's detail, waits for it
 * to load and returns the intent its apply button starts. The test then fills the apply page,
 * passes a talent pick through BindTalentActivity_ and back as an activity result, and submits.
 * Results are read from backend.state(), where the last order entry is the one just created. The
 * second test replaces RxJava's IO scheduler with a collecting executor, destroys the page, then
 * runs the held work to check that no dialog appears afterwards.
 */
package com.quavoria.module.me.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.quavoria.module.release.talent.BindTalentActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply to a need from its detail with one recruit and one of my talents -> an order of type 2. */
public class ApplyConfirmActivityTest extends AppTestCase {

    @Test
    public void applyWithRecruitAndTalent() {
        // User 1 applies, so in the created order user 1 is the seller and the need's owner, user
        // 2, is the buyer.
        logIn(1);
        ApplyConfirmActivity_ apply = Robolectric.buildActivity(ApplyConfirmActivity_.class, applyIntent()).setup().get();
        assertEquals("星光文化传媒", ((TextView) apply.findViewById(R.id.textVIew_apply_nickname)).getText().toString());
        // Submit starts disabled until the choices below are made.
        assertFalse(apply.findViewById(R.id.textView_apply_submit).isEnabled());

        ((GridView) apply.findViewById(R.id.gridView_apply_annunciate_recruit)).performItemClick(null, 0, 0);
        // Picking the first recruit sets the quoted price, and the order's money below is this
        // same 1500.
        assertEquals("1500元", ((TextView) apply.findViewById(R.id.textView_apply_annunciate_price)).getText().toString());

        ((GridView) apply.findViewById(R.id.gridView_apply_talent)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The talent picker is started for a result and is told to allow up to 3 selections.
        assertEquals(3, pick.getIntExtra("max", 0));
        BindTalentActivity_ bind = Robolectric.buildActivity(BindTalentActivity_.class, pick).setup().get();
        GridView talents = bind.findViewById(R.id.gridView_talent_bind);
        // User 1's talents load asynchronously, and the seed data holds two.
        waitUntil(() -> talents.getAdapter().getCount() == 2);
        talents.getAdapter().getView(0, null, talents).findViewById(R.id.img_talent_bind_item).performClick();
        bind.findViewById(R.id.textView_actionBar_right).performClick();
        // Hands the picker's result intent back to the apply page as its onActivityResult, matched
        // to the request intent that started it.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        ((EditText) apply.findViewById(R.id.editText_apply_message)).setText("我有档期");
        apply.findViewById(R.id.textView_apply_submit).performClick();
        // A shown dialog is the sign that the submit answer has arrived.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        JsonArray orders = backend.state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(2, order.get("orderType").getAsInt());
        assertEquals(2, order.get("buyerId").getAsInt());
        assertEquals(1, order.get("sellerId").getAsInt());
        assertEquals(1500, order.get("money").getAsInt());
        JsonArray goods = order.getAsJsonArray("goodsList");
        assertEquals(2, goods.size());
        // Goods keep the order in which they were chosen: the recruit (type 2) first, then the
        // talent (type 1).
        assertEquals(2, goods.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(1, goods.get(1).getAsJsonObject().get("type").getAsInt());
        assertTrue(order.get("remarks").getAsString().contains("档期"));
    }

    /** Leaving the page before the answer arrives: no dialog shows over the page left. */
    @Test
    public void leavingBeforeTheAnswerShowsNoDialog() {
        logIn(1);
        ActivityController<ApplyConfirmActivity_> apply = Robolectric.buildActivity(ApplyConfirmActivity_.class, applyIntent()).setup();
        ((GridView) apply.get().findViewById(R.id.gridView_apply_annunciate_recruit)).performItemClick(null, 0, 0);
        List<Runnable> held = new ArrayList<>();
        // Schedulers.from uses held::add as its Executor, so every IO task is stored instead of
        // run until the forEach below.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(held::add));
        apply.get().findViewById(R.id.textView_apply_submit).performClick();
        // The page is destroyed while the submit request is still held.
        apply.pause().stop().destroy();
        // Runs the held request now, after the page is gone.
        held.forEach(Runnable::run);
        // The condition is always true, so this call is made only so that queued main-thread work
        // gets its turn before the check.
        waitUntil(() -> true);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever made or if the latest one is not showing.
        assertTrue(latest == null || !latest.isShowing());
    }

    /** The need's detail opens the apply page. */
    private static Intent applyIntent() {
        // Need 1 is opened the way the app opens it, by an "id" extra.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), AnnunciateDetailActivity_.class).putExtra("id", "1");
        AnnunciateDetailActivity_ detail = Robolectric.buildActivity(AnnunciateDetailActivity_.class, detailIntent).setup().get();
        // Takes the first fragment as the detail content; its private "bundle" field is filled
        // when the need's data arrives.
        Fragment fragment = detail.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> {
            Bundle bundle = ReflectionHelpers.getField(fragment, "bundle");
            return bundle != null && bundle.getString("nickname") != null;
        });
        // The apply button is clicked only once the bundle holds a nickname, and the intent it
        // starts is returned.
        detail.findViewById(R.id.textView_annunciate_detail_toApply).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }
}
