/*
 * Runs the old notice release screens under Robolectric as user 2. The first test fills in the
 * form, picks each of the three dates through a dialog and answers the photo picker's request with
 * one cached picture. It then walks the recruit and talent-type screens and submits, and checks
 * the success screen it started against the last need the backend stored. Each screen started for
 * a result is built by open from the intent its caller started, and its answer goes back through
 * back. Every hop therefore runs as click, open, act, finish, back. The second test deletes a
 * picture in the image preview.
 */
package com.quavoria.module.release.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse.Picture;
import com.quavoria.module.release.talent.TalentSelectActivity_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old need release flow, started directly as OrganizationReleaseActivity starts it. */
public class OldNoticeScreensTest extends AppTestCase {

    @Test
    public void newNeedWithATypeFromTheOldPickerIsPublished() throws Exception {
        logIn(2);
        Activity release = Robolectric.buildActivity(ReleaseNoticeActivity_.class).setup().get();
        ((EditText) release.findViewById(R.id.editText_notice_title)).setText("新年晚会乐手招募");
        ((EditText) release.findViewById(R.id.textView_notice_content)).setText("晚会现场伴奏");
        // Each click opens a new dialog, so getLatestDialog must be read straight after it to
        // reach that field's dialog and not the one before. The child indexes follow the dialog's
        // layout and break if it changes.
        for (int day : new int[]{R.id.textView_notice_deadline, R.id.textView_notice_startTime, R.id.textView_notice_endTime}) {
            release.findViewById(day).performClick();
            ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        }

        GridView grid = release.findViewById(R.id.gridView_notice_picture);
        // Position 0 of the picture grid starts the photo picker for a result. That screen is
        // never built: the started intent is answered with RESULT_OK and one path under
        // EXTRA_SELECTED_IMAGES, so the test chooses the picture that arrives.
        grid.performItemClick(null, 0, 0);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(AppSettings.CACHE_DIRECTORY, "notice.png"));
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, picked));

        ListView recruits = release.findViewById(R.id.listView_notice_recruit);
        // getView builds the first recruit row straight from the adapter, with no layout pass, and
        // clicking it starts the recruit screen for a result.
        recruits.getAdapter().getView(0, null, recruits).performClick();
        Activity recruit = open(release, ReleaseNoticeRecruitActivity_.class);
        recruit.findViewById(R.id.textView_notice_recruit_type).performClick();
        Activity select = open(recruit, TalentSelectActivity_.class);
        RecyclerView groups = select.findViewById(R.id.recyclerView_talent_select);
        // The list is laid out again on every poll because a RecyclerView attaches no children
        // until it is laid out. The wait ends once a second group row exists to click.
        waitUntil(() -> {
            layOut(groups, 1280);
            return groups.getChildCount() > 1;
        });
        // the second group, 音乐: its first type, 乐器, a second-level category
        ((ViewGroup) ((ViewGroup) groups.getChildAt(1).findViewById(R.id.tags_talent_select)).getChildAt(0)).performClick();
        // The tag click must already have finished the select screen; back checks this and hands
        // its result code and data to the recruit screen.
        back(recruit, select);
        ((EditText) recruit.findViewById(R.id.editText_notice_recruit_number)).setText("2");
        recruit.findViewById(R.id.textView_notice_recruit_save).performClick();
        back(release, recruit);

        release.findViewById(R.id.textView_notice_submit).performClick();
        // The release screen finishes only after the submit is answered, so the test waits for
        // that before reading the success screen it started.
        waitUntil(release::isFinishing);
        Intent success = shadowOf(release).getNextStartedActivity();
        assertEquals(ReleaseNoticeSuccessActivity_.class.getName(), success.getComponent().getClassName());
        // The newest need is the last element of the backend's needs array. Its id must equal the
        // noticeId extra given to the success screen, and its first recruitment's categoryName
        // joins group and type with a dash.
        JsonArray needs = backend.state().getAsJsonArray("needs");
        JsonObject need = needs.get(needs.size() - 1).getAsJsonObject();
        assertEquals(success.getStringExtra("noticeId"), need.get("id").getAsString());
        assertEquals("新年晚会乐手招募", need.get("theme").getAsString());
        assertEquals("音乐-乐器", need.getAsJsonArray("recruitmentList").get(0).getAsJsonObject().get("categoryName").getAsString());
    }

    /**
     * Takes the caller's next for-result intent, checks that it targets the expected screen, and
     * builds that screen from the same intent so the caller's extras reach it. If the target is
     * wrong or no intent was started, the test fails here.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * The new Intent naming from's class is matched to the pending request by Intent equality,
     * which ignores extras. The result code and data are whatever from set before it finished.
     */
    private static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Opening at currentItem 2 of three shows 3/3, so the title is one-based over the total. After
     * the delete there are two pictures and the title reads 2/2, which means the preview now shows
     * the new last picture.
     */
    @Test
    public void previewDeletesAPictureAndPicksTheCover() {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (String path : new String[]{"/a.png", "/b.png", "/c.png"}) {
            pictures.add(new Picture(-1, null, path));
        }
        Intent intent = new Intent().putExtra("Images", pictures).putExtra("currentItem", 2);
        Activity preview = Robolectric.buildActivity(NoticeImagePreviewActivity_.class, intent).setup().get();
        TextView title = preview.findViewById(R.id.textView_release_preview_title);
        assertEquals("3/3", title.getText().toString());
        preview.findViewById(R.id.textView_release_preview_delete).performClick();
        assertEquals("2/2", title.getText().toString());
        preview.findViewById(R.id.textView_release_preview_selected).performClick();
        assertTrue(preview.isFinishing());
    }
}
