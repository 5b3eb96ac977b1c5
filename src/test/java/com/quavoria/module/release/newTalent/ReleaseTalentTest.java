/*
 * Robolectric tests of talent release. They cover a release from the main screen's menu through
 * the categories to a published talent, editing a saved talent, the form's refusal toasts, the
 * works editor, and a publish retried after an upload failed. editor opens a sub-editor from one
 * of the form's edit buttons. save taps the editor's right text view and, only when that finished
 * the editor, hands the editor's result to the form. pick answers the photo-picker request with
 * the given paths, and video registers metadata and a frame for a path so that a thumbnail can be
 * made from it.
 */
package com.quavoria.module.release.newTalent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.talent.ReleaseTalentSuccessActivity_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Release a talent from the release menu, edit one, the form's refusals, the works editor and a publish retried after a failed upload. */
public class ReleaseTalentTest extends AppTestCase {

    /** Taps the view, opens the screen it starts for a result, runs the steps there and hands its result back. */
    private static Activity editor(Activity form, int tap, Class<? extends Activity> screen) {
        form.findViewById(tap).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Asserting the class before building the screen makes the test fail here if the tap
        // started some other screen.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void save(Activity form, Activity editor) {
        editor.findViewById(R.id.textViewRight).performClick();
        ShadowActivity e = shadowOf(editor);
        // A refused save leaves the editor open, and then nothing is handed to the form. The
        // refusal tests depend on this.
        if (editor.isFinishing()) {
            // The request intent is rebuilt from the editor's class so that receiveResult matches
            // it to the intent the form started, by its component.
            Intent request = new Intent(form, editor.getClass());
            shadowOf(form).receiveResult(request, e.getResultCode(), e.getResultIntent());
        }
    }

    private static void pick(Activity screen, int tap, String... paths) {
        screen.findViewById(tap).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // putStringArrayListExtra needs an ArrayList, and Arrays.asList does not give one, so the
        // paths are copied.
        ArrayList<String> picked = new ArrayList<>(java.util.Arrays.asList(paths));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, picked));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A new talent's form in the category 舞蹈-现代舞. */
    private static Activity form() {
        // The intent carries the category id 111 and its name, as the category screen would pass
        // them.
        return Robolectric.buildActivity(NewReleaseTalentActivity_.class,
                new Intent().putExtra("classifyId", "111").putExtra("classifyName", "舞蹈-现代舞")).setup().get();
    }

    /** Types the title and saves the introduction in its editor. */
    private static void describe(Activity form, String title, String introduce) {
        type(form, R.id.editText_newTalent_title, title);
        Activity detail = editor(form, R.id.textView_newTalent_detail_edit, NewTalentDetailEditActivity_.class);
        type(detail, R.id.editText_newTalent_introduce, introduce);
        save(form, detail);
    }

    /** A video path the thumbnail maker can read (320x180, one second); the file itself is not written. */
    private static String video(String name) {
        String path = new File(AppSettings.CACHE_DIRECTORY, name).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame sits at 500000 microseconds, the unit getFrameAtTime uses. That is half a
        // second, the middle of the 1000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return path;
    }

    @Test
    public void releaseFromTheMenu() throws Exception {
        logIn(1);
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.btn_main_release).performClick();
        // The release button opens a popup window, and its skill button starts the category screen
        // from the main screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_release_skill).performClick();
        Intent classify = shadowOf(main).getNextStartedActivity();
        Activity categories = Robolectric.buildActivity(NewClassifyActivity_.class, classify).setup().get();
        RecyclerView sub = categories.findViewById(R.id.recyclerView_classify);
        waitUntil(() -> sub.getAdapter().getItemCount() > 0);
        layOut(categories);
        ViewGroup tags = sub.getChildAt(0).findViewById(R.id.tags_classify_item_sub);
        // Tapping the first tag of the first group starts the release form with that category's
        // extras.
        tags.getChildAt(0).performClick();
        Intent release = shadowOf(categories).getNextStartedActivity();

        Activity form = Robolectric.buildActivity(NewReleaseTalentActivity_.class, release).setup().get();
        String category = release.getStringExtra("classifyName");
        assertEquals(category, text(form, R.id.textView_newTalent_type));
        describe(form, "古典舞教学", "古典舞基本功一对一");
        Activity show = editor(form, R.id.textView_newTalent_show_edit, NewTalentShowEditActivity_.class);
        pick(show, R.id.layout_talent_cover, picture(AppSettings.CACHE_DIRECTORY, "cover.png"));
        pick(show, R.id.textView_talent_add_picture, picture(AppSettings.CACHE_DIRECTORY, "a.png"), picture(AppSettings.CACHE_DIRECTORY, "b.png"));
        save(form, show);
        Activity price = editor(form, R.id.textView_newTalent_price_edit, NewTalentPriceEditActivity_.class);
        type(price, R.id.editText_newTalent_price, "260");
        type(price, R.id.editText_newTalent_unit, "元/小时");
        save(form, price);
        // Price 260 and unit 元/小时 are shown as ￥, the price, a slash and the unit.
        assertEquals("￥260/元/小时", text(form, R.id.textView_newTalent_price));

        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(form::isFinishing);
        Intent success = shadowOf(form).getNextStartedActivity();
        Activity done = Robolectric.buildActivity(ReleaseTalentSuccessActivity_.class, success).setup().get();
        assertEquals("才艺发布成功", text(done, R.id.textView_release_success_text));
        done.findViewById(R.id.textView_release_success_view).performClick();
        // The success screen's view button starts the detail with the new talent's id, which is
        // opened through the shared helper.
        Activity talent = NewTalentDetailActivityTest.open(shadowOf(done).getNextStartedActivity().getStringExtra("id"));
        assertEquals("古典舞教学", text(talent, R.id.textView_newTalent_detail_title));
        assertEquals("/元/小时", text(talent, R.id.textView_newTalent_detail_unit));
        waitUntil(() -> ((RecyclerView) talent.findViewById(R.id.recyclerView_talent_works)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void editKeepsTheCoverAndSavesOnline() {
        logIn(1);
        Activity detail = NewTalentDetailActivityTest.open("1");
        NewTalentDetailActivityTest.board(detail, "edit");
        Activity form = Robolectric.buildActivity(NewReleaseTalentActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(form, R.id.editText_newTalent_title).length() > 0);
        assertEquals("现代舞独舞表演", text(form, R.id.editText_newTalent_title));
        // An edited talent hides the show editor, and the coverId saved later is still 10.
        assertEquals(View.GONE, form.findViewById(R.id.textView_newTalent_show_edit).getVisibility());
        assertEquals("￥800/元/场", text(form, R.id.textView_newTalent_price));

        type(form, R.id.editText_newTalent_title, "现代舞独舞");
        // Picking online makes the saved isOnline 1, and the detail screen then reads 线上交易.
        form.findViewById(R.id.radioButton_newTalent_online).performClick();
        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(form::isFinishing);
        JsonObject saved = backend.state().getAsJsonArray("talents").get(0).getAsJsonObject();
        assertEquals("现代舞独舞", saved.get("name").getAsString());
        assertEquals("10", saved.get("coverId").getAsString());
        assertEquals(1, saved.get("isOnline").getAsInt());
        Activity talent = NewTalentDetailActivityTest.open("1");
        assertEquals("线上交易", text(talent, R.id.textView_newTalent_detail_mode));
    }

    @Test
    public void incompleteFormsAreRefusedAndNothingIsSent() throws Exception {
        logIn(1);
        Activity form = form();
        // Refusals come in a fixed order (name, introduction, cover), each showing only once the
        // previous field is filled.
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请填写才艺名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_newTalent_title, "现代舞");
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请填写服务介绍", ShadowToast.getTextOfLatestToast());

        Activity detail = editor(form, R.id.textView_newTalent_detail_edit, NewTalentDetailEditActivity_.class);
        // An introduction of spaces only is refused like an empty one, and the editor stays open.
        type(detail, R.id.editText_newTalent_introduce, "   ");
        save(form, detail);
        assertEquals("请填写服务介绍", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        type(detail, R.id.editText_newTalent_introduce, "介绍");
        save(form, detail);
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请设置才艺封面", ShadowToast.getTextOfLatestToast());

        Activity show = editor(form, R.id.textView_newTalent_show_edit, NewTalentShowEditActivity_.class);
        // The show editor asks for a cover first, then for a video or a picture, and it stays
        // open.
        show.findViewById(R.id.textViewRight).performClick();
        assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());
        pick(show, R.id.layout_talent_cover, picture(AppSettings.CACHE_DIRECTORY, "cover.png"));
        show.findViewById(R.id.textViewRight).performClick();
        assertEquals("请添加视频或图片", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());

        Activity price = editor(form, R.id.textView_newTalent_price_edit, NewTalentPriceEditActivity_.class);
        // The price editor asks for the price, then the unit, and it stays open.
        price.findViewById(R.id.textViewRight).performClick();
        assertEquals("请输入才艺价格", ShadowToast.getTextOfLatestToast());
        type(price, R.id.editText_newTalent_price, "100");
        price.findViewById(R.id.textViewRight).performClick();
        assertEquals("请输入单位", ShadowToast.getTextOfLatestToast());
        assertFalse(price.isFinishing());

        // After pending work has had a chance to run, the form is still open and the talents array
        // still holds 5.
        waitUntil(() -> true);
        assertFalse(form.isFinishing());
        assertEquals(5, backend.state().getAsJsonArray("talents").size());
    }

    @Test
    public void worksEditorRefusesAnUnreadableVideoAndOffersADeletedWorkAgain() throws Exception {
        Activity form = form();
        Activity show = editor(form, R.id.textView_newTalent_show_edit, NewTalentShowEditActivity_.class);
        // No metadata is registered for broken.mp4, so reading it fails with a toast and the add
        // area stays visible.
        pick(show, R.id.textView_talent_add_video, new File(AppSettings.CACHE_DIRECTORY, "broken.mp4").getPath());
        assertEquals("无法读取该视频", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, show.findViewById(R.id.layout_talent_add).getVisibility());

        pick(show, R.id.textView_talent_add_video, video("dance.mp4"));
        // With a video and a picture added, the add button hides. Deleting the video through its
        // edit toggle shows the button again with the add-video text.
        pick(show, R.id.textView_talent_add, picture(AppSettings.CACHE_DIRECTORY, "a.png"));
        TextView add = show.findViewById(R.id.textView_talent_add);
        assertEquals(View.GONE, add.getVisibility());
        show.findViewById(R.id.textView_talent_video_edit).performClick();
        show.findViewById(R.id.imageView_talent_video_delete).performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("添加视频", add.getText().toString());
    }

    @Test
    public void publishingAgainAfterAFailedVideoUploadSendsTheWorksNowChosen() throws Exception {
        logIn(1);
        Activity form = form();
        describe(form, "现代舞", "介绍");
        Activity show = editor(form, R.id.textView_newTalent_show_edit, NewTalentShowEditActivity_.class);
        pick(show, R.id.layout_talent_cover, picture(AppSettings.CACHE_DIRECTORY, "cover.png"));
        pick(show, R.id.textView_talent_add_video, video("dance.mp4"));
        pick(show, R.id.textView_talent_add, picture(AppSettings.CACHE_DIRECTORY, "a.png"));
        // Child 1 of the works layout is the video view. The test waits for its cover before
        // saving, so the editor's result includes the thumbnail.
        TalentVideoAddView added = (TalentVideoAddView) ((ViewGroup) show.findViewById(R.id.layout_newTalent_detail_works)).getChildAt(1);
        waitUntil(() -> added.getCover() != null);
        save(form, show);
        // the video file is not written yet, so its upload fails after the picture and the video cover went up
        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(() -> "网络异常, 请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        show = editor(form, R.id.textView_newTalent_show_edit, NewTalentShowEditActivity_.class);
        show.findViewById(R.id.textView_talent_picture_edit).performClick();
        show.findViewById(R.id.imageView_talent_picture_delete).performClick();
        save(form, show);
        picture(AppSettings.CACHE_DIRECTORY, "dance.mp4"); // the video file is there now
        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(form::isFinishing);
        // Only the works tied to the new talent's id are counted. The list must be exactly one
        // work of type 1, so the picture removed after the failure is not among them.
        String id = shadowOf(form).getNextStartedActivity().getStringExtra("talentId");
        List<Integer> kinds = new ArrayList<>();
        for (JsonElement work : backend.state().getAsJsonArray("works")) {
            if (id.equals(work.getAsJsonObject().get("talentId").getAsString())) {
                kinds.add(work.getAsJsonObject().get("type").getAsInt());
            }
        }
        assertEquals(List.of(1), kinds);
    }
}
