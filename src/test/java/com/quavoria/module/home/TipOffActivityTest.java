/*
 * Submits reports from the tip-off screen as logged-in user 1. open() builds the screen with the
 * user id, target id and type extras, and reason() picks a reason by its radio button position. A
 * valid report must finish the screen, show the success message and store one report. A submit
 * with no reason, and one for the target id "99", must show their messages, leave both screens
 * open and store no report.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reporting a talent with a reason; no reason, or a deleted talent, is refused with its message. */
public class TipOffActivityTest extends AppTestCase {

    /**
     * All three extras are passed as strings.
     */
    private static Activity open(String userId, String id, String type) {
        Intent intent = new Intent().putExtra("userId", userId).putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(TipOffActivity_.class, intent).setup().get();
    }

    /**
     * Clicks the radio button at that child index, which selects it within the group.
     */
    private static void reason(Activity a, int index) {
        ((RadioGroup) a.findViewById(R.id.radioGroup_tip_off)).getChildAt(index).performClick();
    }

    @Test
    public void reportWithReasonIsStored() {
        logIn(1);
        Activity a = open("4", "3", "3");
        // Index 4 is the fifth reason; its label becomes the stored content's prefix.
        reason(a, 4);
        ((EditText) a.findViewById(R.id.editText_tip_off_content)).setText("盗用图片");
        a.findViewById(R.id.textView_tip_off_submit).performClick();
        // Finishing the screen is the sign that the report was accepted.
        waitUntil(a::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonObject report = backend.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        // The stored content is the reason label, a full-width colon, then the typed text.
        assertEquals("侵犯权益：盗用图片", report.get("content").getAsString());
        // targetUserId comes from the userId extra and relationId from the id extra.
        assertEquals("4", report.get("targetUserId").getAsString());
        assertEquals("3", report.get("relationId").getAsString());
    }

    @Test
    public void refusedReportsShowTheirMessageAndStoreNothing() {
        logIn(1);
        Activity a = open("4", "3", "3");
        // With no reason chosen the refusal toast is checked right after the click, with no wait.
        a.findViewById(R.id.textView_tip_off_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // The target id "99" gets the backend's deleted message instead of a stored report.
        Activity gone = open("4", "99", "3");
        reason(gone, 0);
        gone.findViewById(R.id.textView_tip_off_submit).performClick();
        waitUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing() || gone.isFinishing());
        // Neither refused submit stored anything.
        assertEquals(0, backend.state().getAsJsonArray("reports").size());
    }
}
