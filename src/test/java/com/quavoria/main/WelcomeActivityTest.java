/*
 * Checks where the launcher screen leads and that its delayed hand-off fires no more than once. A
 * fresh start goes to the guide, a kept ad picture leads to the ad screen, and otherwise the main
 * screen opens. The helpers advance the main looper by whole seconds and pop the next started
 * activity, so a null after the delay has passed shows that no late start happened.
 */
package com.quavoria.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenlaro.library.util.WgUtils;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher picks guide, ad screen or main screen; a tap or skip opens the main screen only once. */
public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void firstLaunchGuideThenAdThenMain() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // Idling two seconds lets the delayed start run, and the launcher has finished itself by
        // then.
        assertEquals(GuideActivity_.class.getName(), after(2).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Activity guide = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        guide.findViewById(R.id.textView_guide_start).performClick();
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());

        // the next start, with an ad picture kept
        try (FileOutputStream out = new FileOutputStream(AppSettings.adImageFile)) {
            out.write(new byte[]{1, 2, 3});
        }
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        assertEquals(AdImageActivity_.class.getName(), after(2).getComponent().getClassName());

        AppSettings.adImageFile.delete();
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        assertEquals(MainActivity_.class.getName(), after(2).getComponent().getClassName());
    }

    /** The pending 2 s / 3 s message must not open a second screen after a tap. */
    @Test
    public void versionTapAndAdSkipOpenMainOnce() {
        // The first test stores no versionName and is sent to the guide; this one stores "1"
        // before the start.
        WgUtils.setSettingsString("versionName", "1");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        welcome.findViewById(R.id.textViewVersion).performClick();
        // The tap starts the main screen at once, without idling the looper.
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        // getNextStartedActivity consumes each intent, so idling three more seconds and finding
        // null shows the pending message started nothing after the tap.
        assertNull(after(3));

        Activity ad = Robolectric.buildActivity(AdImageActivity_.class).setup().get();
        ad.findViewById(R.id.text_ad_skip).performClick();
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // Four seconds cover the ad screen's longer delay.
        assertNull(after(4));
    }

    /** Back before the 2 s / 3 s delay passes: the pending message opens no screen after the user left. */
    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<WelcomeActivity_> welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup();
        // Back and the full teardown happen before any idling, so the delayed messages are still
        // pending when the activity goes.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        assertNull(after(3));

        ActivityController<AdImageActivity_> ad = Robolectric.buildActivity(AdImageActivity_.class).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        assertNull(after(4));
    }

    /**
     * Advances the main looper clock by the given seconds, running the messages due in that span,
     * then returns the next started intent or null.
     */
    private static Intent after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        return next();
    }

    /**
     * Removes and returns the oldest started intent not yet read.
     */
    private static Intent next() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
