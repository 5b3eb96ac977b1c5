/*
 * Checks that consulting on a need opens the LeanCloud chat activity and that the conversation
 * shows the peer's nickname. The detail page is loaded for need 1 as user 1, and its consult
 * button starts the conversation. The test then builds that conversation from the same intent and
 * searches its whole view tree for the nickname. A second test adds ChatFragment to two separate
 * hosts and checks that each host's content holds one view.
 */
package com.quavoria.module.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.quavoria.module.home.OldHomeScreensTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.leancloud.chatkit.activity.LCIMConversationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "Consult" on a need opens the conversation, which shows the peer's nickname from CustomUserProvider. */
public class MessageUtilsTest extends AppTestCase {

    @Test
    public void consultOpensConversationWithPeerNickname() {
        logIn(1);
        ActivityController<AnnunciateDetailActivity_> detail = Robolectric.buildActivity(AnnunciateDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnunciateDetailActivity_.class).putExtra("id", "1")).setup();
        Activity activity = detail.get();
        TextView name = activity.findViewById(R.id.textView_annunciate_detail_name);
        // Consulting needs the loaded need, so the test waits until the detail name is filled.
        waitUntil(() -> name.getText().length() > 0);
        activity.findViewById(R.id.textView_annunciate_detail_consult).performClick();
        // The start is read from the application's queue rather than the activity's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LCIMConversationActivity.class.getName(), chat.getComponent().getClassName());

        ActivityController<LCIMConversationActivity> conversation = Robolectric.buildActivity(LCIMConversationActivity.class, chat).setup();
        View root = conversation.get().findViewById(android.R.id.content);
        // The nickname may sit in any nested view, so shows() searches the whole content tree.
        waitUntil(() -> shows(root, "星光文化传媒"));
        // Both controllers are taken through pause, stop and destroy so neither activity outlives
        // the test.
        conversation.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    /** The old chat page, added by two screens at once: each screen shows its own. */
    @Test
    public void chatPageShowsInEachHost() {
        // A fresh host per pass checks that each ChatFragment instance fills its own container.
        for (int i = 0; i < 2; i++) {
            OldHomeScreensTest.Host host = Robolectric.buildActivity(OldHomeScreensTest.Host.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChatFragment.newInstance()).commitNow();
            assertEquals(1, ((ViewGroup) host.findViewById(android.R.id.content)).getChildCount());
        }
    }

    /**
     * Searches depth first; contentEquals compares the CharSequence directly, so styled text
     * matches without toString().
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
