package com.quavoria.module.release.talent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: the owner's "upload" on the talent detail: a picked picture goes up through OssService, then works/create. */
public class UploadTalentPopupTest extends AppTestCase {

    private static Activity detail() {
        Activity a = Robolectric.buildActivity(NewTalentDetailActivity_.class, new Intent().putExtra("id", "2")).setup().get();
        waitUntil(() -> ((TextView) a.findViewById(R.id.textView_newTalent_detail_title)).length() > 0);
        layOut(a.getWindow().getDecorView(), 1280);
        waitUntil(() -> true);
        return a;
    }

    @Test
    public void uploadedPictureBecomesAWork() throws Exception {
        logIn(1);
        String picture = picture(AppSettings.CACHE_DIRECTORY, "work.png");
        Activity a = detail();
        RecyclerView works = a.findViewById(R.id.recyclerView_talent_works);
        assertEquals(0, works.getAdapter().getItemCount());

        a.findViewById(R.id.imageViewRight).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        String upload = a.getString(a.getResources().getIdentifier("upload", "string", a.getPackageName()));
        for (int i = 0; i < row.getChildCount(); i++) {
            if (upload.contentEquals(((TextView) row.getChildAt(i)).getText())) {
                row.getChildAt(i).performClick();
            }
        }
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.editText_upload_description)).setText("新排练");
        popup.getContentView().findViewById(R.id.textView_upload_picture).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, picked));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity again = detail();
        RecyclerView list = again.findViewById(R.id.recyclerView_talent_works);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
