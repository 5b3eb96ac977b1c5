/*
 * Types a word into the search screen and triggers the search action from the keyboard. The test
 * then finds the user results page among the activity's fragments and waits for its list. The
 * single match must show the expected name, and a click on it must start the personal page with
 * that user's id.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing a word and pressing search lists the matching users; a row opens the personal page. */
public class SearchActivityTest extends AppTestCase {

    @Test
    public void searchListsMatchingUsersAndRowOpensPersonalPage() {
        ActivityController<SearchActivity_> controller = Robolectric.buildActivity(SearchActivity_.class).setup();
        try {
            SearchActivity activity = controller.get();
            EditText key = activity.findViewById(R.id.editText_search_key);
            key.setText("星光");
            // onEditorAction calls the field's editor action listener with the search action, as
            // pressing the keyboard's search key would.
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView users = null;
            // The user results page must already have a view; if it is missing, users stays null
            // and the wait below fails.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof SearchUserFragment) {
                    users = page.getView().findViewById(R.id.recyclerView_personal);
                }
            }
            // Copied into a final local so the lambda below can capture it.
            RecyclerView list = users;
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // Exactly one user matches the typed word.
            assertEquals(1, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = bind(list, 0);
            assertEquals("星光文化传媒", ((TextView) row.itemView.findViewById(R.id.textView_search_item_name)).getText().toString());
            row.itemView.performClick();
            Intent person = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PersonalPageActivity_.class.getName(), person.getComponent().getClassName());
            assertEquals("2", person.getStringExtra("userId"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
