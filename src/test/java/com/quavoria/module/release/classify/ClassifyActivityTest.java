/*
 * Robolectric tests of ClassifyActivity_. One test walks the top list, the second-level grid and
 * the third-level dialog to the talent release screen and checks the chosen id and joined name.
 * The other destroys the screen before its categories can arrive and checks that its list stays
 * empty.
 */
package com.quavoria.module.release.classify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewReleaseTalentActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old category screen, started for a talent: a pick leads to the talent release screen. */
public class ClassifyActivityTest extends AppTestCase {

    @Test
    public void pickOfAThirdLevelCategoryOpensTheTalentReleaseWithIt() {
        Activity classify = Robolectric.buildActivity(ClassifyActivity_.class, new Intent().putExtra("isTalent", true)).setup().get();
        ListView tops = classify.findViewById(R.id.listView_classify);
        GridView seconds = classify.findViewById(R.id.gridView_classify);
        // Index 1 of the top list is tapped next, so the wait needs at least two items, not just
        // one.
        waitUntil(() -> tops.getAdapter().getCount() > 1);
        shadowOf(tops).performItemClick(1);
        shadowOf(seconds).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third level is picked in the latest dialog, and that dialog's next button starts the
        // release. The expected id and name depend on the categories served at positions 1, 0 and
        // 0.
        shadowOf((GridView) dialog.findViewById(R.id.gridView_classify_dialog)).performItemClick(0);
        dialog.findViewById(R.id.textView_classify_dialog_next).performClick();

        Intent next = shadowOf(classify).getNextStartedActivity();
        assertEquals(NewReleaseTalentActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("211", next.getStringExtra("classifyId"));
        assertEquals("乐器 - 钢琴", next.getStringExtra("classifyName"));
    }

    @Test
    public void categoriesArrivingAfterTheScreenIsLeftAreDropped() {
        ActivityController<ClassifyActivity_> controller = Robolectric.buildActivity(ClassifyActivity_.class).setup();
        ListView tops = controller.get().findViewById(R.id.listView_classify);
        controller.pause().stop().destroy();
        // Waits two seconds of wall time so that any reply for the destroyed screen has had time
        // to come in. The adapter must still be empty afterwards.
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, tops.getAdapter().getCount());
    }
}
