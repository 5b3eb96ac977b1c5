/*
 * Tests the login dialog against the test backend. A wrong password must leave nothing logged in
 * or stored, with the dialog still open and its password cleared. The right one must set the user
 * fields, keep the user cookie, store a token and close the dialog. The last part clears the
 * in-memory login and starts the launcher, which must log in again from the stored token.
 */
package com.quavoria.module.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaro.library.setting.BaseAppSettings;
import com.fenlaro.library.util.CookieUtils;
import com.fenlaro.library.util.WgUtils;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.WelcomeActivity_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login dialog signs the call with the password (X-X-A, one-shot); the token logs in on the next start. */
public class LoginDialogTest extends AppTestCase {

    @Test
    public void wrongPasswordRefusedRightOneLogsInAndTokenLogsInNextStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no login yet, checkAndLogin shows the LoginDialog read on the next line.
        LoginUtils.checkAndLogin(activity);
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        submit(dialog, "13800000001", "654321");
        // Only the presence of a toast is checked, not its text.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertFalse(LoginUtils.isLogin());
        assertTrue(dialog.isShowing());
        // After a refusal the password field is emptied; the mobile field is not checked.
        assertEquals("", ((EditText) dialog.findViewById(R.id.editText_login_password)).getText().toString());
        assertEquals("", BaseAppSettings.loginHeaderParam);
        assertTrue(android.text.TextUtils.isEmpty(WgUtils.getSettingsString("token")));

        submit(dialog, "13800000001", "123456");
        assertTrue(LoginUtils.isLogin());
        // userId "1" and type 3 are what the backend answers for this mobile number.
        assertEquals("1", AppSettings.userId);
        assertEquals("13800000001", AppSettings.mobile);
        assertEquals(3, AppSettings.authenticationType);
        assertFalse(dialog.isShowing());
        // the answer's X-X-U cookie (no Domain or Path) is kept for the later calls
        assertFalse(CookieUtils.isUserCookieExpired());
        // the header parameter served this one call only
        assertEquals("", BaseAppSettings.loginHeaderParam);
        String token = WgUtils.getSettingsString("token");
        assertFalse(token.isEmpty());

        // the next start: nothing in memory, the stored token logs in again
        AppSettings.userId = "";
        AppSettings.authenticationType = 0;
        BaseAppSettings.userCookie = null;
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        waitUntil(LoginUtils::isLogin);
        assertEquals("1", AppSettings.userId);
        assertEquals(3, AppSettings.authenticationType);
    }

    /**
     * Fills both fields and submits, then blocks until the call has ended.
     */
    private static void submit(LoginDialog dialog, String mobile, String password) {
        ((EditText) dialog.findViewById(R.id.editText_login_mobile)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.editText_login_password)).setText(password);
        TextView confirm = dialog.findViewById(R.id.textView_login_confirm);
        confirm.performClick();
        // The confirm button is disabled while the call runs and enabled again when it ends, which
        // is what waitUntil waits for.
        assertFalse(confirm.isEnabled());
        waitUntil(confirm::isEnabled);
    }
}
