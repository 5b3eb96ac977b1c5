/*
 * Robolectric tests of the talent detail screen as a visitor (follow, invite, report) and as the
 * owner (edit, delete, reopening a deleted talent), plus a recreate. open and board are public so
 * that other tests reuse them. open builds the screen for a talent id, waits until the title is
 * filled and lays the screen out. board opens the share dialog from the right image button,
 * returns the keywords of the custom buttons shown, and can tap one.
 */
package com.quavoria.module.release.newTalent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.TipOffActivity_;
import com.quavoria.module.me.order.InviteConfirmActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The talent detail as a visitor (follow, invite, report) and as the owner (edit, upload, delete). */
public class NewTalentDetailActivityTest extends AppTestCase {

    public static Activity open(String talentId) {
        Intent intent = new Intent().putExtra("id", talentId);
        Activity a = Robolectric.buildActivity(NewTalentDetailActivity_.class, intent).setup().get();
        // A non-empty title marks the detail as loaded. Layout afterwards gives list views such as
        // the works tab their child views.
        waitUntil(() -> text(a, R.id.textView_newTalent_detail_title).length() > 0);
        layOut(a);
        return a;
    }

    /** The keywords of the share board's custom buttons; taps the one named, when given. */
    public static List<String> board(Activity a, String tap) {
        a.findViewById(R.id.imageViewRight).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content is taken as the row of buttons, and each of its
        // children is read as a TextView.
        ViewGroup row = (ViewGroup) board.findViewById(android.R.id.content);
        row = (ViewGroup) row.getChildAt(0);
        List<String> names = new ArrayList<>();
        View hit = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            String t = ((TextView) row.getChildAt(i)).getText().toString();
            // A button matches a keyword when its text equals the keyword itself or the string
            // resource of that name. getIdentifier returns 0 for a missing resource, and that
            // comparison is then skipped.
            for (String k : new String[]{"edit", "upload", "delete", "tipOff"}) {
                int res = a.getResources().getIdentifier(k, "string", a.getPackageName());
                if (t.equals(k) || (res != 0 && t.equals(a.getString(res)))) {
                    names.add(k);
                    if (k.equals(tap)) {
                        hit = row.getChildAt(i);
                    }
                }
            }
        }
        // The tap happens after the loop, so the full list is collected before the dialog reacts.
        // A null tap, or a keyword that is not shown, clicks nothing.
        if (hit != null) {
            hit.performClick();
        }
        // Keywords come back in on-screen button order, so the tests' List.of checks both which
        // buttons appear and their order.
        return names;
    }

    @Test
    public void visitorSeesTalentFollowsInvitesAndReports() {
        logIn(2);
        Activity a = open("3");
        assertEquals("钢琴伴奏", text(a, R.id.textView_newTalent_detail_title));
        assertEquals("500", text(a, R.id.textView_newTalent_detail_price));
        assertEquals("/元/场", text(a, R.id.textView_newTalent_detail_unit));
        assertEquals("周舞者", text(a, R.id.textView_newTalent_detail_nickname));
        assertEquals("线下交易", text(a, R.id.textView_newTalent_detail_mode));
        assertEquals("婚礼、演出钢琴伴奏", text(a, R.id.textView_newTalent_detail_introduce));
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView_talent_works))
                .getAdapter().getItemCount() == 1);

        View follow = a.findViewById(R.id.textView_newTalent_detail_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitUntil(() -> follow.getVisibility() == View.GONE);
        // A fresh screen for the same talent also hides the follow button, so the follow is kept
        // across screens and is not only a view change.
        assertEquals(View.GONE, open("3").findViewById(R.id.textView_newTalent_detail_follow).getVisibility());

        a.findViewById(R.id.textView_newTalent_detail_invite).performClick();
        Intent invite = shadowOf(a).getNextStartedActivity();
        // Invite starts the confirm screen directly, and that screen shows the talent's name and
        // the nickname taken from the detail.
        assertEquals(InviteConfirmActivity_.class.getName(), invite.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(InviteConfirmActivity_.class, invite).setup().get();
        assertEquals("钢琴伴奏", text(confirm, R.id.textView_invite_talent_name));
        assertEquals("周舞者", text(confirm, R.id.textVIew_invite_nickname));

        // A visitor's board offers only the report button. The report intent carries the talent id
        // and the userId and type values below.
        assertEquals(List.of("tipOff"), board(a, "tipOff"));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(TipOffActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals("3", report.getStringExtra("id"));
        assertEquals("4", report.getStringExtra("userId"));
        assertEquals("3", report.getStringExtra("type"));
    }

    @Test
    public void ownerGetsEditUploadDeleteAndDeletedTalentCloses() {
        logIn(1);
        Activity a = open("2");
        // The owner gets no invite bar, and the board lists edit, upload and delete in that order.
        assertEquals(View.GONE, a.findViewById(R.id.layout_newTalent_detail_invite).getVisibility());
        assertEquals(List.of("edit", "upload", "delete"), board(a, "edit"));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(NewReleaseTalentActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("talentId"));

        // Delete needs no further tap in this test. The screen finishes and shows the success
        // toast.
        board(a, "delete");
        waitUntil(a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra("id", "2");
        // Opening the deleted id shows a dialog that cannot be cancelled, starts no other screen
        // and leaves the title empty.
        Activity gone = Robolectric.buildActivity(NewTalentDetailActivity_.class, intent).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertTrue(text(gone, R.id.textView_newTalent_detail_title).isEmpty());
    }

    @Test
    public void recreatedScreenFillsTheTabsItShows() {
        logIn(2);
        ActivityController<NewTalentDetailActivity_> screen = Robolectric.buildActivity(NewTalentDetailActivity_.class,
                new Intent().putExtra("id", "3")).setup();
        // The first instance is laid out before recreate. The new instance must load the talent
        // again, then fill the introduction and the works tab it shows.
        layOut(screen.get());
        screen.recreate();
        Activity a = screen.get();
        waitUntil(() -> text(a, R.id.textView_newTalent_detail_title).length() > 0);
        layOut(a);
        assertEquals("婚礼、演出钢琴伴奏", text(a, R.id.textView_newTalent_detail_introduce));
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView_talent_works))
                .getAdapter().getItemCount() == 1);
    }
}
