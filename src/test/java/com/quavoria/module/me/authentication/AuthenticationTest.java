/*
 * Submits fans, organisation and artist authentication against the test backend, then reads each
 * user's authenticationType from the backend state. Each flow fills its form, and the success
 * dialog is found by its custom title view. The fans flow first submits with nothing chosen and
 * checks that the role stays 3. The organisation flow checks its validation order: name and
 * address, then type and city, then the picture. pickPicture, tap and find are shared helpers;
 * pickPicture fakes the photo picker's result and is reused by the after-sale tests.
 */
package com.quavoria.module.me.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fans, organisation and artist authentication reach the backend, which changes the role. */
public class AuthenticationTest extends AppTestCase {

    @Test
    public void fansAuthenticationPicksAFollowedUser() {
        logIn(1);
        AuthenticationFansActivity_ activity = Robolectric.buildActivity(AuthenticationFansActivity_.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_authentication_fans);
        // User 1 follows exactly one user, so the list holds one row to choose from.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layOut(list, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星光文化传媒", ((TextView) row.findViewById(R.id.textView_authentication_fans_name)).getText().toString());
        // none chosen: refused with its message, no success dialog, the role unchanged
        activity.findViewById(R.id.textView_right).performClick();
        waitUntil(() -> "请选择1到3位已关注的用户".equals(ShadowToast.getTextOfLatestToast()));
        // A dialog may exist from earlier steps, so only one carrying the custom title counts as
        // the success dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.textView_custom_dialog_title) == null);
        assertEquals(3, authType(1));

        // Tapping the avatar is what selects the followed user.
        row.findViewById(R.id.img_authentication_fans_avatar).performClick();
        activity.findViewById(R.id.textView_right).performClick();
        assertSubmittedDialog();
        // Before submit authType(1) was 3; the fans submission sets it to 1.
        assertEquals(1, authType(1));
    }

    @Test
    public void organisationAuthenticationWithTypeCityAndPicture() throws Exception {
        logIn(1);
        AuthenticationOrganizationActivity_ activity = Robolectric.buildActivity(AuthenticationOrganizationActivity_.class).setup().get();
        waitUntil(() -> true);
        ((EditText) activity.findViewById(R.id.editText_authentication_organization_name)).setText("小雨工作室");
        ((EditText) activity.findViewById(R.id.editText_authentication_organization_adds)).setText("上海市徐汇区1号");
        activity.findViewById(R.id.textView_right).performClick();
        // With name and address filled, the first refusal is the missing type, so the type is
        // checked before the picture.
        assertEquals("请选择机构类型", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.textView_authentication_organization_type).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        // Confirming the picker without moving it takes the first entry, shown here as 演艺经纪.
        assertEquals("演艺经纪", ((TextView) activity.findViewById(R.id.textView_authentication_organization_type)).getText().toString());
        activity.findViewById(R.id.textView_authentication_organization_city).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        activity.findViewById(R.id.textView_right).performClick();
        assertEquals("请上传资质证明图片", ShadowToast.getTextOfLatestToast());

        pickPicture(activity, activity.findViewById(R.id.gridView_authentication_organization_picture));
        activity.findViewById(R.id.textView_right).performClick();
        // The backend is updated asynchronously, so the role is polled before the dialog is
        // checked.
        waitUntil(() -> authType(1) == 2);
        assertSubmittedDialog();
    }

    @Test
    public void artistAuthentication() throws Exception {
        logIn(2);
        AuthenticationArtistActivity_ activity = Robolectric.buildActivity(AuthenticationArtistActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_authentication_artist_name)).setText("星光");
        pickPicture(activity, activity.findViewById(R.id.gridView_authentication_artist_picture));
        // The artist screen's submit button has the id textViewRight, not textView_right as on the
        // other screens.
        activity.findViewById(R.id.textViewRight).performClick();
        waitUntil(() -> authType(2) == 3);
        assertSubmittedDialog();
    }

    /**
     * Clicks the first grid cell, which starts the picker for a result, then delivers a result
     * holding one temporary file path under the picker's extra key.
     */
    public static void pickPicture(Activity activity, GridView grid) throws Exception {
        // A null view with position 0 and id 0 reaches the grid's item click listener as a tap on
        // the first cell.
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("auth", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, paths));
    }

    /**
     * Reads the users array from the backend state and returns the matching authenticationType, or
     * -1 when no user has that id.
     */
    private static int authType(int user) {
        for (com.google.gson.JsonElement u : backend.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == user) {
                return u.getAsJsonObject().get("authenticationType").getAsInt();
            }
        }
        return -1;
    }

    private static void assertSubmittedDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_custom_dialog_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("认证资料提交成功,我们会尽快审核并反馈审核结果,感谢您的使用",
                ((TextView) dialog.findViewById(R.id.textView_custom_dialog_title)).getText().toString());
    }

    /** Taps the view showing the text inside the dialog (the pickers' 确定). */
    static void tap(Dialog dialog, String text) {
        // Starts at the dialog window's decor view; if no view shows the text, found is null and
        // the click throws, failing the test.
        View found = find(dialog.getWindow().getDecorView(), text);
        found.performClick();
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals the given text, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
