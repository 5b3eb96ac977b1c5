/*
 * Walks the me tab inside MainActivity, first logged out and then after logging in as user 1.
 * Logged out, the name shows the login prompt and a row opens a dialog instead of a screen. Logged
 * in, each listed row starts its own activity, checked by comparing the started class names. The
 * artist-authentication choice first asks for confirmation in a dialog, because this user already
 * holds a role.
 */
package com.quavoria.module.me;

import android.content.Intent;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.me.authentication.AuthenticationArtistActivity_;
import com.quavoria.module.me.order.OrderActivity_;
import com.quavoria.module.me.wallet.WalletActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, logged out and logged in, and the rows it opens. */
public class MeFragmentTest extends AppTestCase {

    @Test
    public void meTabShowsLoginThenUserAndOpensItsRows() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Activities started while the main screen was set up are cleared, so the reads below see
        // only what the clicks start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.radioButton_main_me).performClick();
        waitUntil(() -> true);
        TextView name = main.findViewById(R.id.textView_me_name);
        assertEquals("登录 / 注册", name.getText().toString());
        main.findViewById(R.id.textView_me_order).performClick();
        assertNotNull("a row asks to log in", ShadowDialog.getLatestDialog());
        // Null means the click started nothing: the dialog took the place of the order screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        logIn(1);
        // The name changes only after the tab has reloaded the logged-in profile, so the test
        // waits for it.
        waitUntil(() -> "林小雨".equals(name.getText().toString()));

        // rows[i] must open screens[i], so the two arrays keep the same order and length.
        int[] rows = {R.id.textView_me_order, R.id.textView_me_wallet, R.id.textView_me_annunciate, R.id.textView_me_info};
        Class<?>[] screens = {OrderActivity_.class, WalletActivity_.class, AnnunciateActivity_.class, EditInfoActivity_.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each read takes that click's intent off the queue, so the next loop pass sees only
            // its own start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // the authentication choice inside the tab; user 1 already holds a role, so it asks first
        main.findViewById(R.id.textView_authentication_artist).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's positive button is what actually starts the artist screen.
        dialog.findViewById(R.id.textView_custom_dialog_positive).performClick();
        assertEquals(AuthenticationArtistActivity_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
