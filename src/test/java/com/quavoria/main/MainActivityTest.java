/*
 * Drives the main screen through Robolectric in two tests. One switches the bottom tabs and logs
 * in through the release button's dialog. It then checks which release popup each account type
 * gets, selects a tab through a "module" extra and exits with two back presses. The other checks
 * that a newer served apk version raises the update dialog and that its button queues the apk
 * download. Both build MainActivity_ with a controller and tear it down in finally, so a failed
 * assertion still pauses, stops and destroys the activity before the next test.
 */
package com.quavoria.main;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.UpdateDialog;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.account.LoginDialog;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.discover.NewDiscoverFragment_;
import com.quavoria.module.home.NewHomeFragment_;
import com.quavoria.module.me.MeFragment_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, release menu and back; the update dialog. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsReleaseMenuModuleExtraAndDoubleBack() {
        // setup() runs create, start and resume, so the tabs and their fragments exist before the
        // first assertion.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity activity = controller.get();
        try {
            // The always-true condition lets waitUntil return at its first check; the call is made
            // only for whatever waitUntil processes before checking.
            waitUntil(() -> true);
            // The test relies on newInstance returning the fragment the activity already shows; a
            // newly built fragment has no view, and getView would give null here.
            assertEquals(android.view.View.VISIBLE, NewHomeFragment_.newInstance().getView().getVisibility());
            activity.findViewById(R.id.radioButton_main_discover).performClick();
            assertEquals(android.view.View.VISIBLE, NewDiscoverFragment_.newInstance().getView().getVisibility());
            // Switching to discover hides home with GONE rather than removing it, which is why
            // home's view can still be read.
            assertEquals(android.view.View.GONE, NewHomeFragment_.newInstance().getView().getVisibility());
            // tap home, then tap it again (scrolls it to the top): home stays shown
            activity.findViewById(R.id.radioButton_main_home).performClick();
            // The second click on the already checked button is the reselect case, and the
            // assertions require it to leave home checked and visible.
            activity.findViewById(R.id.radioButton_main_home).performClick();
            assertTrue(((RadioButton) activity.findViewById(R.id.radioButton_main_home)).isChecked());
            assertEquals(android.view.View.VISIBLE, NewHomeFragment_.newInstance().getView().getVisibility());

            // release asks to log in first, then offers the person menu
            activity.findViewById(R.id.btn_main_release).performClick();
            // getLatestDialog is the last dialog shown in the process, so it has to be read right
            // after the click that opens it.
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login instanceof LoginDialog && login.isShowing());
            ((EditText) login.findViewById(R.id.editText_login_mobile)).setText("13800000001");
            ((EditText) login.findViewById(R.id.editText_login_password)).setText("123456");
            login.findViewById(R.id.textView_login_confirm).performClick();
            // Login answers asynchronously, and the second release click must wait for it or it
            // would meet the login dialog again.
            waitUntil(LoginUtils::isLogin);
            activity.findViewById(R.id.btn_main_release).performClick();
            // The person menu is recognised by the layout it contains, not by the popup itself.
            assertNotNull(latestPopup().getContentView().findViewById(R.id.layout_release_person));
            latestPopup().dismiss();
            // an organisation (authenticationType 2) gets the organisation menu
            AppSettings.userId = "";
            logIn(2);
            activity.findViewById(R.id.btn_main_release).performClick();
            assertNotNull(latestPopup().getContentView().findViewById(R.id.layout_release_organization));
            latestPopup().dismiss();

            // "module" selects a tab
            controller.newIntent(new Intent(activity, MainActivity_.class).putExtra("module", R.id.radioButton_main_me));
            waitUntil(() -> true);
            assertTrue(((RadioButton) activity.findViewById(R.id.radioButton_main_me)).isChecked());
            assertEquals(android.view.View.VISIBLE, MeFragment_.newInstance().getView().getVisibility());

            // back twice exits
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再点一次返回键退出", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // isFinishing turns true once finish() has been called, and the destroy in finally
            // still runs after it.
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newerApkShowsUpdateDialogWhoseButtonQueuesTheDownload() {
        // The served constants load in the background, and version 2 is the value the test backend
        // serves as the newer apk.
        waitUntil(() -> AppSettings.constants != null);
        assertEquals(2, AppSettings.constants.getApkVersion());
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        try {
            Dialog dialog = null;
            // Other dialogs may be shown at start, so the loop keeps the last UpdateDialog among
            // all shown ones, or null if there is none.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                dialog = shown instanceof UpdateDialog ? shown : dialog;
            }
            assertTrue(dialog != null && dialog.isShowing());
            // Every character other than digits and dots is stripped from the label, so a label
            // such as "V1.2" compares equal to a version name "1.2".
            assertEquals(AppSettings.constants.getApkVersionName(),
                    ((TextView) dialog.findViewById(R.id.textView_update_dialog_version)).getText().toString()
                            .replaceAll("[^0-9.]", ""));
            dialog.findViewById(R.id.textView_update_dialog_update).performClick();
            // The click stores the download id under "DownloadId" in WgUtils settings, and the
            // next lines look up the DownloadManager request by that id.
            assertTrue(WgUtils.contains("DownloadId"));
            DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // The shadow download manager keeps each enqueued request, so the request's URI can be
            // matched with the apk address from the constants.
            assertEquals(AppSettings.constants.getApkAddress(),
                    shadowOf(shadowOf(manager).getRequest(WgUtils.getLong("DownloadId"))).getUri().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Returns the most recent popup shown in the application, which is the release menu right
     * after a release click.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
