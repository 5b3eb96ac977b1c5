/*
 * Drives the label screens in Robolectric from the outside and checks what they show and start.
 * The first test follows a square row into the label page and reads its header and trend list. The
 * second checks that joining a label shows a login dialog when logged out and hands the label on
 * once logged in. The third starts the label selection with an earlier choice and reads back the
 * list it returns as its result.
 */
package com.quavoria.module.label;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.account.LoginDialog;
import com.quavoria.module.discover.NewSquareActivity_;
import com.quavoria.module.label.data.model.LabelsResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The label page reached from the square, and the label selection of the release screens. */
public class LabelTest extends AppTestCase {

    @Test
    public void squareRowOpensTheLabelPageWithItsTrends() {
        // setup() runs the activity through create, start and resume, so its views and first load
        // are under way.
        Activity square = Robolectric.buildActivity(NewSquareActivity_.class).setup().get();
        RecyclerView rows = square.findViewById(R.id.recyclerView_square);
        // Row 1 is clicked next, so at least two children must exist before the click.
        waitUntil(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(square).getNextStartedActivity();
        // The id travels as a String extra, so the label page must read it as a string.
        assertEquals("2", open.getStringExtra("id"));

        // The label page is built from the intent the square started, so the test covers the extra
        // exactly as the square writes it.
        Activity label = Robolectric.buildActivity(LabelSetActivity_.class, open).setup().get();
        TextView count = label.findViewById(R.id.textView_label_set_count);
        waitUntil(() -> count.getText().length() > 0);
        // The count text is the number followed by 条动态; 2 here agrees with the two trend rows
        // waited for below.
        assertEquals("2条动态", count.getText().toString());
        assertEquals("#音乐现场#", text(label, R.id.textView_label_set_name));
        assertEquals("现场的声音最动人", text(label, R.id.textView_label_set_introduction));
        RecyclerView trends = label.findViewById(R.id.recyclerView_label_trends);
        waitUntil(() -> trends.getChildCount() == 2);
    }

    @Test
    public void joiningALabelAsksForALoginThenPicksPicturesForIt() {
        Activity label = Robolectric.buildActivity(LabelSetActivity_.class, new Intent().putExtra("id", "3")).setup().get();
        TextView count = label.findViewById(R.id.textView_label_set_count);
        waitUntil(() -> count.getText().length() > 0);
        label.findViewById(R.id.textView_label_set_join).performClick();
        // While logged out, the join click only shows the login dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(shadowOf(label).getNextStartedActivity());

        // After logIn(1) the same click starts a screen that carries the label as a serializable
        // "label" extra, with id 3 as in the page's "id" extra.
        logIn(1);
        label.findViewById(R.id.textView_label_set_join).performClick();
        LabelsResponse joined = (LabelsResponse) shadowOf(label).getNextStartedActivity().getSerializableExtra("label");
        assertEquals("3 街拍", joined.getId() + " " + joined.getName());
    }

    @Test
    public void selectionStartsFromTheEarlierChoiceAndReturnsThePickedLabels() {
        // as ReleasePictureActivity starts it from a label page: that label, already chosen
        LabelsResponse music = new LabelsResponse();
        music.setId(2);
        music.setName("音乐现场");
        ArrayList<LabelsResponse> chosen = new ArrayList<>();
        chosen.add(music);
        // The "extraLabel" and "selected" extras are both set to the same label, so it starts out
        // chosen.
        Intent intent = new Intent().putExtra("extraLabel", music).putExtra("selected", chosen);
        Activity select = Robolectric.buildActivity(LabelSelectActivity_.class, intent).setup().get();
        com.zhy.view.flowlayout.TagFlowLayout tags = select.findViewById(R.id.tags_label);
        waitUntil(() -> tags.getChildCount() == 4);
        // getSelectedList() holds tag positions, so "[1]" means the tag at position 1 is
        // preselected.
        assertEquals("[1]", tags.getSelectedList().toString());

        ((ViewGroup) tags).getChildAt(0).performClick();
        // The right toolbar button finishes the screen and sets the picked labels as its result.
        select.findViewById(R.id.textView_right).performClick();
        assertTrue(select.isFinishing());
        ArrayList<LabelsResponse> result = (ArrayList<LabelsResponse>) shadowOf(select).getResultIntent()
                .getSerializableExtra("selected");
        // names() compares in list order, so this also fixes the tapped tag-0 label ahead of the
        // earlier choice.
        assertEquals("[舞蹈日常, 音乐现场]", names(result));
    }

    /**
     * Builds the "[a, b]" form through ArrayList.toString, so a whole list can be compared with
     * one string.
     */
    private static String names(ArrayList<LabelsResponse> labels) {
        ArrayList<String> names = new ArrayList<>();
        for (LabelsResponse label : labels) {
            names.add(label.getName());
        }
        return names.toString();
    }
}
