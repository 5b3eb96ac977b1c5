/*
 * Runs the old talent editor as user 1 for talentId 1. It waits for the title to load, checks that
 * an empty title is refused with a toast while the screen stays open, then saves a new title. The
 * save is confirmed by reading the talent back through HomeSource.
 */
package com.quavoria.module.release.talent;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.source.HomeSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The old talent editor, started by the owner with "talentId". */
public class EditTalentActivityTest extends AppTestCase {

    @Test
    public void ownerSavesANewTitleAndABlankOneIsRefused() {
        logIn(1);
        Activity edit = Robolectric.buildActivity(EditTalentActivity_.class, new Intent().putExtra("talentId", "1")).setup().get();
        EditText name = edit.findViewById(R.id.editText_talent_edit_name);
        // The title is filled in only after the detail loads, so the test waits for a non-empty
        // field before comparing.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("现代舞独舞表演", name.getText().toString());

        name.setText("");
        edit.findViewById(R.id.textView_talent_edit_submit).performClick();
        assertEquals("请输入才艺标题", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("现代舞双人舞表演");
        edit.findViewById(R.id.textView_talent_edit_submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // toBlocking().first() waits for the RxJava call, so the name is read back from the same
        // backend the editor saved to.
        assertEquals("现代舞双人舞表演", new HomeSource().getTalentDetail(new DetailRequest("1"))
                .toBlocking().first().getResult().getName());
    }
}
