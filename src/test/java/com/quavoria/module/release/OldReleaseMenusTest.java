/*
 * Robolectric tests that build the person, organisation and talent-select screens directly, then
 * check which activity each tap starts, which extras it carries and that the screen finishes
 * itself. The press helper advances the main looper before tapping, asserts the menu is finishing
 * and returns the intent it started. The talent-select test loads the groups, takes the screen
 * through a pause-to-resume round trip and only then taps a tag.
 */
package com.quavoria.module.release;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewReleaseTalentActivity_;
import com.quavoria.module.release.notice.ReleaseNoticeActivity_;
import com.quavoria.module.release.talent.TalentSelectActivity_;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The release menus of another version, started directly: their buttons open their screens. */
public class OldReleaseMenusTest extends AppTestCase {

    @Test
    public void personAndOrganisationButtonsOpenTheirScreens() {
        Activity person = Robolectric.buildActivity(PersonReleaseActivity_.class).setup().get();
        Intent skill = press(person, R.id.btn_release_skill);
        assertEquals(TalentSelectActivity_.class.getName(), skill.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so an intent with no isTalent extra fails this
        // assertion rather than passing quietly.
        assertTrue(skill.getBooleanExtra("isTalent", false));

        Activity organisation = Robolectric.buildActivity(OrganizationReleaseActivity_.class).setup().get();
        assertEquals(ReleaseNoticeActivity_.class.getName(),
                press(organisation, R.id.btn_release_notice).getComponent().getClassName());
    }

    @Test
    public void aPickedTalentTypeOpensTheReleaseWithIt() {
        ActivityController<TalentSelectActivity_> controller = Robolectric.buildActivity(TalentSelectActivity_.class,
                new Intent().putExtra("isTalent", true)).setup();
        Activity select = controller.get();
        RecyclerView groups = select.findViewById(R.id.recyclerView_talent_select);
        // The list is laid out again on every check, because a RecyclerView has no child views
        // until layout runs, even when its adapter already holds groups.
        waitUntil(() -> {
            layOut(groups, 1280);
            return groups.getChildCount() > 0;
        });
        // the user goes home and comes back before picking
        controller.pause().stop().restart().start().resume();
        // The tag row is read after the restart, so the assertions below show that the views
        // filled before the round trip still respond to taps.
        TagFlowLayout tags = groups.getChildAt(0).findViewById(R.id.tags_talent_select);
        android.view.ViewGroup tag = (android.view.ViewGroup) tags.getChildAt(0);
        TextView first = (TextView) tag.getChildAt(0);
        // The click goes to the tag's container, not to its text child. The child's text is kept
        // to compare with the classifyName extra.
        tag.performClick();
        Intent release = shadowOf(select).getNextStartedActivity();
        assertEquals(NewReleaseTalentActivity_.class.getName(), release.getComponent().getClassName());
        assertEquals(first.getText().toString(), release.getStringExtra("classifyName"));
        assertTrue(select.isFinishing());
    }

    /** Lets the buttons slide in, taps one: the menu closes on the screen it opened. */
    private static Intent press(Activity menu, int button) {
        // Runs the main-looper tasks that fall due within one second, so anything posted with a
        // delay before the buttons take taps has run before the click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        menu.findViewById(button).performClick();
        assertTrue(menu.isFinishing());
        return shadowOf(menu).getNextStartedActivity();
    }
}
