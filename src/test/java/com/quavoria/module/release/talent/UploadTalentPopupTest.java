/*
 * Uploads a picture as a work of talent 2 from its detail screen, as user 1. The detail starts
 * with no works. The board's upload action opens a popup whose picture button starts the photo
 * picker for a result, and the test answers that request with one cached picture and then waits
 * for the success toast. A newly opened detail must then list exactly one work.
 */
package com.quavoria.module.release.talent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewTalentDetailActivityTest;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The owner's "upload" on the talent detail: a picked picture goes up through OssService, then works/create. */
public class UploadTalentPopupTest extends AppTestCase {

    @Test
    public void uploadedPictureBecomesAWork() throws Exception {
        logIn(1);
        String picture = picture(AppSettings.CACHE_DIRECTORY, "work.png");
        // The detail screen's own test provides open and board, so this test reaches the screen
        // the same way that test does.
        Activity a = NewTalentDetailActivityTest.open("2");
        RecyclerView works = a.findViewById(R.id.recyclerView_talent_works);
        assertEquals(0, works.getAdapter().getItemCount());

        NewTalentDetailActivityTest.board(a, "upload");
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.editText_upload_description)).setText("新排练");
        popup.getContentView().findViewById(R.id.textView_upload_picture).performClick();
        // The picker screen is never built; the request it was started with is answered directly,
        // which decides the single path that arrives.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, picked));
        // The upload and the work creation finish out of step with the test, so the success toast
        // is the signal to go on.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The count is checked on a newly built detail screen, which loads its works again from
        // the backend.
        Activity again = NewTalentDetailActivityTest.open("2");
        RecyclerView list = again.findViewById(R.id.recyclerView_talent_works);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
