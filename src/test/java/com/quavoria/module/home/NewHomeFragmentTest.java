/*
 * Checks the home tab inside a freshly set-up MainActivity_ against the JSON held by
 * backend.state(). The first test waits for the banner, category grid and subject list to fill,
 * then compares their counts with the backend arrays. It clicks the first category cell and the
 * trailing extra cell and reads the intents they start. It feeds empty successful responses to the
 * presenter callbacks, then reads the first row of each child list page. The second test recreates
 * the activity and looks up the tab fragments by the instances newInstance() returns. Each test
 * destroys its controller in a finally block.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.discover.DiscoverAnnunciateFragment;
import com.quavoria.module.discover.DiscoverTalentFragment;
import com.quavoria.module.follow.FollowFragment_;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.me.MeFragment_;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.fenlaro.library.mvp.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab shows banner, categories (+ "all"), subjects and the talents / needs pages. */
public class NewHomeFragmentTest extends AppTestCase {

    @Test
    public void homeShowsBannerCategoriesSubjectsAndTalentNeedPages() {
        // setup() drives the activity through create, start and resume, so the home tab's views
        // exist before they are looked up.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        try {
            // The view is read at once, so this call must return the fragment the activity already
            // shows; a fresh, unattached fragment would have no view.
            NewHomeFragment home = NewHomeFragment_.newInstance();
            // The banner widget wraps a ViewPager as its first child, and the page count lives on
            // that pager's adapter.
            ViewPager banner = (ViewPager) ((android.view.ViewGroup) home.getView().findViewById(R.id.banner_home_new)).getChildAt(0);
            GridView grid = home.getView().findViewById(R.id.gridView_home_classify);
            RecyclerView subjects = home.getView().findViewById(R.id.recyclerView_home_subject);
            // The grid holds one extra cell beyond the categories, so a count above 1 means at
            // least one real category has arrived.
            waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0
                    && grid.getAdapter().getCount() > 1 && subjects.getAdapter().getItemCount() > 0);
            assertEquals(backend.state().getAsJsonArray("banners").size(), banner.getAdapter().getCount());
            assertEquals(backend.state().getAsJsonArray("subjects").size(), subjects.getAdapter().getItemCount());
            int categories = backend.state().getAsJsonArray("classification").size();
            // The extra cell sits after the categories: with 4 categories in the backend the grid
            // holds 5 cells.
            assertEquals(categories + 1, grid.getAdapter().getCount());

            // Position 0 is the first category, and the expected classifyId "111" must be that
            // category's id in the backend data.
            grid.performItemClick(null, 0, 0);
            // next() pops the latest started activity, so each click is read straight after it and
            // cannot be confused with the other.
            Intent talents = next();
            assertEquals(ClassifyTalentActivity_.class.getName(), talents.getComponent().getClassName());
            assertEquals("111", talents.getStringExtra("classifyId"));
            // Position `categories` is the trailing extra cell; with 4 categories that is index 4.
            grid.performItemClick(null, categories, 0);
            Intent all = next();
            assertEquals(NewClassifyActivity_.class.getName(), all.getComponent().getClassName());
            assertTrue(all.getBooleanExtra("fromHome", false));

            // a success without a list keeps the categories and subjects shown
            Response<List<HomeClassifyResponse>> noCategories = new Response<>();
            // The response's data is never set, so the view gets success with no list.
            noCategories.setSuccess(true);
            home.showClassify(noCategories);
            Response<List<SubjectResponse>> noSubjects = new Response<>();
            noSubjects.setSuccess(true);
            home.showSubject(noSubjects);
            // Both counts are unchanged, so an empty success must not clear what is shown.
            assertEquals(categories + 1, grid.getAdapter().getCount());
            assertEquals(backend.state().getAsJsonArray("subjects").size(), subjects.getAdapter().getItemCount());

            // the talents and needs pages list talent/list and announcement/list
            RecyclerView[] lists = new RecyclerView[2];
            // The talent and needs pages are child fragments of the home tab; a page without a
            // view yet is skipped and its slot stays null.
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                // Maps talent pages to slot 0, needs pages to slot 1, and every other child to -1
                // so it is ignored.
                int i = page instanceof DiscoverTalentFragment ? 0 : page instanceof DiscoverAnnunciateFragment ? 1 : -1;
                if (i >= 0 && page.getView() != null) {
                    lists[i] = page.getView().findViewById(R.id.recyclerView_personal);
                }
            }
            waitUntil(() -> lists[0].getAdapter().getItemCount() > 0 && lists[1].getAdapter().getItemCount() > 0);
            // Talent rows are matched on the backend "name" field and needs rows on "theme",
            // because those fields fill the title view.
            assertTrue(names("talents", "name").contains(text(lists[0], R.id.textView_talent_new_item_title)));
            assertTrue(names("needs", "theme").contains(text(lists[1], R.id.textView_talent_new_item_title)));
        } finally {
            // Runs in finally so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /** Recreated (e.g. rotated), the main screen's tabs are the fragments it shows. */
    @Test
    public void recreatedMainScreenGetsTheTabsItShows() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        try {
            controller.get().findViewById(R.id.radioButton_main_follow).performClick();
            controller.get().findViewById(R.id.radioButton_main_me).performClick();
            // recreate() destroys the activity and builds a new one from its saved state, as a
            // rotation would.
            controller.recreate();
            FragmentManager tabs = controller.get().getSupportFragmentManager();
            // contains() compares with equals, so each newInstance() call must hand back the very
            // fragment the restored manager holds.
            assertTrue(tabs.getFragments().contains(NewHomeFragment_.newInstance()));
            assertTrue(tabs.getFragments().contains(FollowFragment_.newInstance()));
            assertTrue(tabs.getFragments().contains(MeFragment_.newInstance()));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Collects one field, as a string, from every row of a backend table; a row lacking the field
     * makes getAsString fail on the null from get.
     */
    private static List<String> names(String table, String field) {
        List<String> names = new ArrayList<>();
        for (JsonElement row : backend.state().getAsJsonArray(table)) {
            names.add(row.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    /** The text a list's first row shows, bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    private static String text(RecyclerView list, int id) {
        // A new holder is created and bound directly, so the result does not depend on the list
        // having laid out any child views.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the application's shadow, where starts made through the fragments' context are
     * recorded; returns null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
