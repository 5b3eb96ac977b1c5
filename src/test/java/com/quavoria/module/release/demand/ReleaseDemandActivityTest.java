/*
 * Robolectric tests of the need release form: a full publish with dates, recruit details and a
 * picture, the toasts that refuse incomplete input or out-of-order dates, and editing a saved
 * need. open taps a view, asserts which screen was started for a result and builds that screen
 * from the same intent. back feeds the child's result code and intent into the form's
 * onActivityResult. date drives the date-picker dialog by walking its view tree, and recruit fills
 * one recruit block by going through the category screen.
 */
package com.quavoria.module.release.demand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.notice.ReleaseNoticeSuccessActivity_;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A need with dates, recruits and a picture goes to announcement/create; an edited need keeps its pictures and recruits; the form's refusals. */
public class ReleaseDemandActivityTest extends AppTestCase {

    /**
     * The child is built from the exact intent the tap started, so every extra the form put there
     * reaches the child.
     */
    private static Activity open(Activity from, int tap, Class<? extends Activity> screen) {
        from.findViewById(tap).performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void back(Activity to, Activity from) {
        // The request intent is rebuilt from the child's class so that receiveResult matches it to
        // the intent the form started. The code and data are whatever the child set before it
        // finished.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the date picker, sets the year to this year plus the given years (or, for -1, 1 January this year) and confirms. */
    private static void date(Activity form, int tap, int years) {
        form.findViewById(tap).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Inside the dialog's content root, child 1 holds the wheels and child 0 is a bar whose
        // third child is the confirm button. The year wheel is child 0 of the wheels.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        // the wheels keep the last choice; the year wheel starts at this year
        year.setValue(Math.max(0, years));
        // For -1, Math.max gives year 0, which keeps this year, and the other two wheels are reset
        // to their first value. That gives the 1 January date the refusals test uses.
        if (years < 0) {
            ((NumberPicker) wheels.getChildAt(1)).setValue(0);
            ((NumberPicker) wheels.getChildAt(2)).setValue(0);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** A recruit form: its type through the category screen, then the count. */
    private static void recruit(Activity detail, int form, String count) {
        // form is the index of a recruit block inside the container, the same index that title
        // reads.
        ViewGroup container = detail.findViewById(R.id.layout_demand_detail_container);
        View view = container.getChildAt(form);
        view.findViewById(R.id.textView_demand_detail_type).performClick();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity categories = Robolectric.buildActivity(NewClassifyActivity_.class, request).setup().get();
        RecyclerView sub = categories.findViewById(R.id.recyclerView_classify);
        // The category list fills asynchronously and is laid out before child 0 is read, because a
        // RecyclerView has no children until layout.
        waitUntil(() -> sub.getAdapter().getItemCount() > 0);
        layOut(categories);
        ((ViewGroup) sub.getChildAt(0).findViewById(R.id.tags_classify_item_sub)).getChildAt(0).performClick();
        // The category screen's result sets the recruit type on the detail screen; the count is
        // typed only after that.
        back(detail, categories);
        ((EditText) view.findViewById(R.id.editText_demand_detail_num)).setText(count);
    }

    private static String title(Activity detail, int form) {
        ViewGroup container = detail.findViewById(R.id.layout_demand_detail_container);
        return ((TextView) container.getChildAt(form).findViewById(R.id.textView_demand_detail_title)).getText().toString();
    }

    @Test
    public void releaseNeed() throws Exception {
        logIn(2);
        Activity form = Robolectric.buildActivity(ReleaseDemandActivity_.class).setup().get();
        ((EditText) form.findViewById(R.id.editText_demand_title)).setText("新品发布会招舞者");
        ((EditText) form.findViewById(R.id.editText_demand_content)).setText("开场舞三分钟");
        // The deadline and start share this year and the end is a year later, so none of the
        // date-order refusals shown in the second test fire.
        date(form, R.id.layout_demand_deadline, 0);
        date(form, R.id.layout_demand_start, 0);
        date(form, R.id.layout_demand_end, 1);

        Activity detail = open(form, R.id.textView_demand_add, ReleaseDemandDetailActivity_.class);
        // The first detail screen numbers its block 需求一. After one saved need, the next detail
        // screen starts at 需求二 and its add button appends 需求三, so the numbering carries over
        // between detail screens.
        assertEquals("需求一", title(detail, 0));
        recruit(detail, 0, "2");
        // Saving sets the detail's result, and back hands that result to the form before the next
        // detail screen opens.
        detail.findViewById(R.id.textViewRight).performClick();
        back(form, detail);
        Activity more = open(form, R.id.textView_demand_add, ReleaseDemandDetailActivity_.class);
        assertEquals("需求二", title(more, 0));
        more.findViewById(R.id.textView_demand_detail_add).performClick();
        assertEquals("需求三", title(more, 1));

        // picture returns a path under the cache directory. It is returned as the photo picker's
        // selection through the picker intent that was started for a result.
        String file = picture(AppSettings.CACHE_DIRECTORY, "need.png");
        Activity pictures = open(form, R.id.layout_demand_picture, ReleaseDemandPictureActivity_.class);
        pictures.findViewById(R.id.textView_demand_picture_add).performClick();
        Intent picker = shadowOf(pictures).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file);
        shadowOf(pictures).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, picked));
        pictures.findViewById(R.id.textViewRight).performClick();
        back(form, pictures);

        form.findViewById(R.id.textViewRight).performClick();
        // Publishing finishes asynchronously. The form finishing marks the end, and only then is
        // the success screen's intent read.
        waitUntil(form::isFinishing);
        Intent success = shadowOf(form).getNextStartedActivity();
        Activity done = Robolectric.buildActivity(ReleaseNoticeSuccessActivity_.class, success).setup().get();
        assertEquals("需求发布成功", text(done, R.id.textView_release_success_text));
        JsonArray needs = backend.state().getAsJsonArray("needs");
        // The newest entry in the backend's needs must carry the id that the success screen
        // received, and the theme that was typed.
        JsonObject need = needs.get(needs.size() - 1).getAsJsonObject();
        assertEquals(success.getStringExtra("noticeId"), need.get("id").getAsString());
        assertEquals("新品发布会招舞者", need.get("theme").getAsString());
    }

    @Test
    public void incompleteNeedsAndWrongDatesAreRefused() {
        logIn(2);
        Activity form = Robolectric.buildActivity(ReleaseDemandActivity_.class).setup().get();
        // The theme is checked before the needs list, so the second toast appears only once a
        // title is set.
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请输入工作主题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editText_demand_title)).setText("招主持");
        form.findViewById(R.id.textViewRight).performClick();
        assertEquals("请选择至少一个需求", ShadowToast.getTextOfLatestToast());

        Activity detail = open(form, R.id.textView_demand_add, ReleaseDemandDetailActivity_.class);
        // Saving a detail with no type picked is refused, and the detail screen stays open.
        detail.findViewById(R.id.textViewRight).performClick();
        assertEquals("请选择需求类型", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // A start a year ahead with an end this year is refused and the end field stays empty. A
        // deadline two years ahead falls after that start and is refused too. A start on 1 January
        // this year gets the not-before-today toast.
        date(form, R.id.layout_demand_start, 1);
        date(form, R.id.layout_demand_end, 0);
        assertEquals("请选择不早于开始日期的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.textView_demand_end));
        date(form, R.id.layout_demand_deadline, 2);
        assertEquals("请选择不晚于开始日期的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.textView_demand_deadline));
        date(form, R.id.layout_demand_start, -1);
        assertEquals("请选择不早于今天的日期", ShadowToast.getTextOfLatestToast());

        // A condition that holds at once gives pending work a chance to run. The form must still
        // be open, and the needs array must still hold 3 entries.
        waitUntil(() -> true);
        assertFalse(form.isFinishing());
        assertEquals(3, backend.state().getAsJsonArray("needs").size());
    }

    @Test
    public void editNeedKeepsItsPicturesAndRecruits() {
        logIn(2);
        // saved with its deadline after its start: the first publish is refused until the deadline is picked again
        backend.state().getAsJsonArray("needs").get(1).getAsJsonObject().addProperty("register", "2030-03-05 23:59:59.0");
        // The id extra 2 makes the form load the entry at index 1 of the needs array, the same
        // entry that was changed above.
        Activity form = Robolectric.buildActivity(ReleaseDemandActivity_.class, new Intent().putExtra("id", "2")).setup().get();
        waitUntil(() -> text(form, R.id.editText_demand_title).length() > 0);
        assertEquals("品牌发布会钢琴演奏", text(form, R.id.editText_demand_title));
        assertEquals("2030-03-01", text(form, R.id.textView_demand_start));
        Activity detail = open(form, R.id.textView_demand_edit, ReleaseDemandDetailActivity_.class);
        assertEquals("需求一", title(detail, 0));
        ((EditText) form.findViewById(R.id.editText_demand_title)).setText("品牌发布会钢琴独奏");
        form.findViewById(R.id.textViewRight).performClick();
        // The first publish must fail with the send-failed toast. Picking the deadline again with
        // this year's value lets the second publish finish the form.
        waitUntil(() -> "发送失败, 请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        date(form, R.id.layout_demand_deadline, 0);
        form.findViewById(R.id.textViewRight).performClick();
        waitUntil(form::isFinishing);
        JsonObject need = backend.state().getAsJsonArray("needs").get(1).getAsJsonObject();
        assertEquals("品牌发布会钢琴独奏", need.get("theme").getAsString());
        // The pictures value 22 and one recruit survive the edit, even though only the title was
        // changed. The count stays 3, so the edit replaced the entry instead of adding one.
        assertEquals("22", need.get("pictures").getAsString());
        assertEquals(1, need.getAsJsonArray("recruitmentList").size());
        assertEquals(3, backend.state().getAsJsonArray("needs").size());
    }
}
