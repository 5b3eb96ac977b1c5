/*
 * Opens the edit-info screen for the logged-in user and checks its save flow. A nickname made only
 * of spaces is refused with a toast, and the screen stays open. A real nickname is saved, the
 * screen finishes, and a fresh instance loads the new value back. open() builds each instance and
 * waits until the profile has filled the nickname field.
 */
package com.quavoria.module.me;

import android.content.Intent;
import android.widget.EditText;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit info loads the profile, saves a new nickname, and the next opening shows it. */
public class EditInfoActivityTest extends AppTestCase {

    @Test
    public void changeNicknameSaveAndReload() {
        logIn(1);
        EditInfoActivity_ edit = open();
        EditText nickname = edit.findViewById(R.id.editText_me_info_nickname);
        assertEquals("林小雨", nickname.getText().toString());

        // A nickname of only spaces counts as empty and is refused before any request is sent.
        nickname.setText("  ");
        edit.findViewById(R.id.textView_toolbar_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        nickname.setText("小雨新名");
        edit.findViewById(R.id.textView_toolbar_right).performClick();
        // Saving goes to the backend first, so the test waits for finish instead of expecting it
        // right after the click.
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new activity reloads the profile, so this reads the saved nickname and not the field's
        // local text.
        EditText reloaded = open().findViewById(R.id.editText_me_info_nickname);
        assertEquals("小雨新名", reloaded.getText().toString());
    }

    private static EditInfoActivity_ open() {
        // The "userId" extra is AppSettings.userId, so the screen opens for whoever is logged in.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditInfoActivity_.class)
                .putExtra("userId", AppSettings.userId);
        EditInfoActivity_ activity = Robolectric.buildActivity(EditInfoActivity_.class, intent).setup().get();
        EditText nickname = activity.findViewById(R.id.editText_me_info_nickname);
        waitUntil(() -> nickname.getText().length() > 0);
        // If loading never fills the field, waitUntil returns without it and this assertion fails
        // the test.
        assertTrue(nickname.getText().length() > 0);
        return activity;
    }
}
