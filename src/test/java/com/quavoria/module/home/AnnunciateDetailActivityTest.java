/*
 * Opens a need's detail screen against the test backend. A user who does not follow the publisher
 * follows them and starts an application. A consult made before the publisher's profile has
 * arrived starts nothing. The owner deletes the need through the more menu, after which opening it
 * again shows the deleted dialog. Every activity is built through build, which records its
 * controller so the After method tears each one down even when a test fails.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.order.ApplyConfirmActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.utils.LCIMConstants;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Need detail, follow the publisher, apply; the owner deletes it, then it opens as deleted. */
public class AnnunciateDetailActivityTest extends AppTestCase {

    /**
     * Controllers of every activity a test built, destroyed in close after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void needShownFollowPublisherAndApply() {
        JsonArray follows = backend.state().getAsJsonArray("follows");
        // Removing user 1's follow of user 2 makes the follow button visible.
        follows.remove(follow(follows, 1, 2));
        logIn(1);
        Activity activity = open("1");
        // The publisher's name arrives after the need's own fields, so the test waits for it
        // before reading the others.
        waitUntil(() -> "星光文化传媒".equals(text(activity, R.id.textView_annunciate_detail_name)));
        assertEquals("星光年会舞蹈演员招募", text(activity, R.id.textView_annunciate_detail_title));
        assertTrue(text(activity, R.id.textView_annunciate_detail_introduce).contains("企业年会开场舞"));

        View followButton = activity.findViewById(R.id.textView_annunciate_detail_follow);
        assertEquals(View.VISIBLE, followButton.getVisibility());
        followButton.performClick();
        // The button is hidden once the follow succeeded, and the backend then holds the new
        // follow row.
        waitUntil(() -> followButton.getVisibility() != View.VISIBLE);
        assertTrue(follow(backend.state().getAsJsonArray("follows"), 1, 2) != null);

        activity.findViewById(R.id.textView_annunciate_detail_toApply).performClick();
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyConfirmActivity_.class.getName(), apply.getComponent().getClassName());
        // The confirm screen reads the need and publisher from the intent the apply button
        // started.
        Activity confirm = build(ApplyConfirmActivity_.class, apply);
        assertEquals("星光年会舞蹈演员招募", text(confirm, R.id.textView_apply_annunciate_name));
        assertEquals("星光文化传媒", text(confirm, R.id.textVIew_apply_nickname));
    }

    /** Consult before the publisher's profile has arrived waits for it. */
    @Test
    public void consultWaitsForThePublishersProfile() {
        logIn(1);
        // requests run when the test lets them
        TestScheduler requests = new TestScheduler();
        // The hook hands the test scheduler to every use of the IO scheduler, so requests
        // subscribed on it run only when triggerActions is called.
        RxJavaHooks.setOnIOScheduler(scheduler -> requests);
        Activity activity = open("1");
        // The first trigger runs the need request queued at start, while the profile request is
        // queued only later and stays pending.
        requests.triggerActions();
        waitUntil(() -> "星光年会舞蹈演员招募".equals(text(activity, R.id.textView_annunciate_detail_title)));
        View consult = activity.findViewById(R.id.textView_annunciate_detail_consult);
        consult.performClick();
        // Consult starts nothing while the profile is missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second trigger runs the profile request, after which consult opens a chat with the
        // publisher's id 2 as the peer.
        requests.triggerActions();
        waitUntil(() -> "星光文化传媒".equals(text(activity, R.id.textView_annunciate_detail_name)));
        consult.performClick();
        assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(LCIMConstants.PEER_ID));
    }

    @Test
    public void ownerDeletesThroughTheMoreMenuThenTheNeedOpensAsDeleted() {
        // User 2 owns need 1, so the apply section is hidden for them.
        logIn(2);
        Activity activity = open("1");
        waitUntil(() -> "星光年会舞蹈演员招募".equals(text(activity, R.id.textView_annunciate_detail_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_annunciate_detail_toApply).getVisibility());
        activity.findViewById(R.id.imageViewRight).performClick();
        // The menu is a dialog whose content's first child is a row of buttons, and the delete
        // button is taken as that row's last child.
        ViewGroup board = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup row = (ViewGroup) board.getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick();   // the custom "delete" button
        // The screen finishing after the delete answer is the signal that the delete went through.
        waitUntil(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The backend list must no longer hold a need with id 1.
        for (JsonElement need : backend.state().getAsJsonArray("needs")) {
            assertFalse(need.getAsJsonObject().get("id").getAsInt() == 1);
        }

        Activity again = open("1");
        // The wait requires a shown dialog carrying the custom dialog's title view, so an earlier
        // dialog is not taken for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_custom_dialog_title) != null);
        Dialog deleted = ShadowDialog.getLatestDialog();
        assertEquals("该需求已删除", ((TextView) deleted.findViewById(R.id.textView_custom_dialog_title)).getText().toString());
        // The positive button closes the screen.
        deleted.findViewById(R.id.textView_custom_dialog_positive).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Builds the detail screen with the need id as a string extra.
     */
    private Activity open(String id) {
        return build(AnnunciateDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnunciateDetailActivity_.class).putExtra("id", id));
    }

    /**
     * Records each controller for close, so screens built in the middle of a test are destroyed
     * too.
     */
    private <T extends Activity> Activity build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Returns the first follow row from user to followed, or null if there is none; userId and
     * followUserId are compared as ints.
     */
    private static JsonObject follow(JsonArray follows, int user, int followed) {
        for (JsonElement row : follows) {
            JsonObject f = row.getAsJsonObject();
            if (f.get("userId").getAsInt() == user && f.get("followUserId").getAsInt() == followed) {
                return f;
            }
        }
        return null;
    }
}
