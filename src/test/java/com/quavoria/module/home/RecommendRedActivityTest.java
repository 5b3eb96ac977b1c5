/*
 * Opens the recommended-users screen and waits for its list. An empty successful response is then
 * fed to showRed, and the shown rows must stay. The first row is bound and clicked, and the user
 * id in the started intent is checked against the backend user whose nickname the row shows.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.RedsResponse;
import com.fenlaro.library.mvp.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The recommended users; a row opens that user's personal page. */
public class RecommendRedActivityTest extends AppTestCase {

    @Test
    public void recommendedUserRowOpensPersonalPage() {
        ActivityController<RecommendRedActivity_> controller = Robolectric.buildActivity(RecommendRedActivity_.class).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.recyclerView_reds);
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // a success without a list keeps the users shown
            int shown = list.getAdapter().getItemCount();
            // Data is never set on this response, so showRed gets success with no list.
            Response<List<RedsResponse>> none = new Response<>();
            none.setSuccess(true);
            controller.get().showRed(none);
            assertEquals(shown, list.getAdapter().getItemCount());
            // Binding a fresh holder also installs the click listener that performClick fires
            // below.
            RecyclerView.ViewHolder row = bind(list, 0);
            String name = ((TextView) row.itemView.findViewById(R.id.textView_search_item_name)).getText().toString();
            row.itemView.performClick();
            // Read from the application's shadow, where the start made from the row's click is
            // recorded.
            Intent person = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PersonalPageActivity_.class.getName(), person.getComponent().getClassName());
            String userId = null;
            // Matches on nickname; if several users share it the last one wins, and userId stays
            // null when none match.
            for (JsonElement user : backend.state().getAsJsonArray("users")) {
                if (name.equals(user.getAsJsonObject().get("nickname").getAsString())) {
                    userId = user.getAsJsonObject().get("id").getAsString();
                }
            }
            // The row's name is the failure message, so a name missing from the backend shows
            // which one it was.
            assertNotNull(name, userId);
            assertEquals(userId, person.getStringExtra("userId"));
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
