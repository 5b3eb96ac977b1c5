/*
 * Runs the picture release flow end to end as user 1. The main screen's release popup starts the
 * picker, the picker starts the form, and the form starts the label screen for a result; that
 * result is fed back before the form submits. Afterwards the test checks the toast, a log line
 * from the main screen and the last trend in the backend state. A second test covers the refusal
 * when no picture is chosen and the grid cell that starts the photo picker. A third checks that
 * the video cover screen stays open when confirmed too early.
 */
package com.quavoria.module.release.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.label.LabelSelectActivity_;
import com.quavoria.module.release.video.ReleaseVideoCoverActivity_;
import com.quavoria.setting.AppSettings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Release menu -> picture picker -> ReleasePictureActivity with text and a label -> dynamic/create; the main screen hears TrendsReleaseEvent; the video cover screen. */
public class ReleasePictureActivityTest extends AppTestCase {

    @Test
    public void releaseTrendWithPictureTextAndLabel() throws Exception {
        logIn(1);
        // The image is written into the public pictures folder before the picker is built, so the
        // picker's grid has an entry at position 0 to select. mkdirs creates the folder when it
        // does not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        picture(dir, "stage.png");
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.btn_main_release).performClick();
        // The release menu is a PopupWindow, found through the application shadow as the latest
        // one shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_release_picture).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PicturePickerActivity.class, pick).setup().get();
        // These child indexes follow the picker's layout: child 2 of the root is the grid. After
        // position 0 is selected, child 1 of the first child is the view whose click starts the
        // form.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(2);
        grid.performItemClick(null, 0, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();

        Activity form = Robolectric.buildActivity(ReleasePictureActivity_.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.editText_release_picture_text)).setText("后台候场");
        form.findViewById(R.id.textView_release_picture_label).performClick();
        // The same request intent is used again when the result is delivered, so the form matches
        // it to its own pending request.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity labels = Robolectric.buildActivity(LabelSelectActivity_.class, request).setup().get();
        ViewGroup tags = labels.findViewById(R.id.tags_label);
        waitUntil(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        labels.findViewById(R.id.textView_right).performClick();
        shadowOf(form).receiveResult(request, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        // The first tag's text shows on the form wrapped in # marks.
        assertEquals("#舞蹈日常#", ((TextView) form.findViewById(R.id.textView_release_picture_label)).getText().toString());

        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // the main screen heard TrendsReleaseEvent
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> "ToFollow".equals(l.msg)));
        JsonArray trends = backend.state().getAsJsonArray("trends");
        JsonObject trend = trends.get(trends.size() - 1).getAsJsonObject();
        assertEquals("后台候场", trend.get("text").getAsString());
        // The stored labels field is the string "1", not the tag's text.
        assertEquals("1", trend.get("labels").getAsString());
    }

    @Test
    public void noPictureIsRefusedAndTheAddCellOpensThePicker() {
        logIn(1);
        // An empty Intent carries no pictures, so submitting must be refused at once with a toast.
        Activity form = Robolectric.buildActivity(ReleasePictureActivity_.class, new Intent()).setup().get();
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // The grid's cells exist only after the whole decor view has been laid out, so child 0 can
        // be clicked only after that.
        View root = form.getWindow().getDecorView();
        layOut(root, 1280);
        RecyclerView grid = form.findViewById(R.id.recyclerView_release_picture);
        grid.getChildAt(0).findViewById(R.id.imageView_release_picture_item).performClick();
        assertEquals(BGAPhotoPickerActivity.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // An always-true wait gives pending work one turn before the test checks that the refused
        // submit neither closed the screen nor changed the trend count of 5.
        waitUntil(() -> true);
        assertFalse(form.isFinishing());
        assertEquals(5, backend.state().getAsJsonArray("trends").size());
    }

    /** The video's cover: confirming before any frame is there keeps the cover screen open. */
    @Test
    public void coverConfirmedBeforeAnyFrameKeepsTheScreen() {
        // The path extra names a clip in the cache directory; the right title button is clicked
        // straight after setup.
        Activity cover = Robolectric.buildActivity(ReleaseVideoCoverActivity_.class,
                new Intent().putExtra("path", new File(AppSettings.CACHE_DIRECTORY, "clip.mp4").getPath())).setup().get();
        cover.findViewById(R.id.textView_title_right).performClick();
        assertFalse(cover.isFinishing());
    }
}
