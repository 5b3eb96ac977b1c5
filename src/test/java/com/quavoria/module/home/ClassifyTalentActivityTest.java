/*
 * Opens the category talents screen the way the home grid does, with isSecond, classifyId and
 * classifyName extras. One category has a talent and the other has none. The test checks the
 * title, the single row, the row's click into the talent detail, and that the empty text shows for
 * the empty category. Both screens are destroyed in finally.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A category's talents (as the home grid opens it); a row opens the talent; an empty category says so. */
public class ClassifyTalentActivityTest extends AppTestCase {

    @Test
    public void categoryListsItsTalentsAndRowOpensTalentDetail() {
        // In the backend data, category 111 holds one talent and 221 holds none.
        ActivityController<ClassifyTalentActivity_> controller = open("111", "现代舞");
        ActivityController<ClassifyTalentActivity_> empty = open("221", "流行演唱");
        try {
            ClassifyTalentActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recyclerView_reds);
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // The title shown is the classifyName extra.
            assertEquals("现代舞", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
            assertEquals(1, list.getAdapter().getItemCount());
            // The row is bound directly rather than read from the list's children, so it does not
            // depend on layout.
            RecyclerView.ViewHolder row = bind(list, 0);
            assertEquals("现代舞独舞表演", ((TextView) row.itemView.findViewById(R.id.textView_talent_new_item_title)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.textView_classify_talent_empty).getVisibility());
            row.itemView.performClick();
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NewTalentDetailActivity_.class.getName(), detail.getComponent().getClassName());
            // The talent id is passed as the string "1".
            assertEquals("1", detail.getStringExtra("id"));

            View emptyText = empty.get().findViewById(R.id.textView_classify_talent_empty);
            // The empty category's answer arrives asynchronously, so the test waits for its empty
            // text rather than reading it at once.
            waitUntil(() -> emptyText.getVisibility() == View.VISIBLE);
        } finally {
            controller.pause().stop().destroy();
            empty.pause().stop().destroy();
        }
    }

    private static ActivityController<ClassifyTalentActivity_> open(String classifyId, String name) {
        return Robolectric.buildActivity(ClassifyTalentActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassifyTalentActivity_.class)
                        .putExtra("isSecond", "2").putExtra("classifyId", classifyId).putExtra("classifyName", name)).setup();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
