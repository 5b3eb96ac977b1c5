/*
 * Checks when the discover tab's "hottest" trends grid asks for its next page. The backend trends
 * list is padded with copies first, and then the main screen is opened on the discover tab. The
 * fragment's presenter is swapped for a wrapper that records each request's pageNo and hands every
 * call to a real NewHomeTrendsPresenter. The grid is scrolled in small steps to a point where the
 * two columns' last positions add up to the end but the larger one is still far from it, and no
 * request may be made there. Scrolling on to the end must then ask for page 2 and show cards past
 * the first ten.
 */
package com.quavoria.module.home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.discover.NewDiscoverFragment_;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.source.LabelSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Load more by the larger last position, and the appended cards show, on the discover tab's "hottest" grid. */
public class NewHomeTrendsFragmentTest extends AppTestCase {

    @Test
    public void scrollingToTheEndLoadsAndShowsTheNextPage() {
        // The backend array is changed before the activity starts, so the first fetch already sees
        // the added rows.
        JsonArray trends = backend.state().getAsJsonArray("trends");
        JsonObject first = trends.get(0).getAsJsonObject();
        // Twenty copies with ids 100 to 119, so after a first page of 10 there is a second page to
        // load.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("createTime", "2024-04-01 09:00:00.0");
            trends.add(copy);
        }
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        try {
            controller.get().findViewById(R.id.radioButton_main_discover).performClick();
            // hottest() is null until the discover tab and its hottest child both have views, so
            // it is checked before grid() is used.
            waitUntil(() -> hottest() != null && grid().getAdapter().getItemCount() > 0);
            RecyclerView grid = grid();
            assertEquals(10, grid.getAdapter().getItemCount());
            // Advances the main looper so the layout and any posted scroll work run before
            // positions are read.
            settle();
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) grid.getLayoutManager();
            assertTrue("the grid is laid out", grid.getChildCount() > 0);
            List<String> pages = new ArrayList<>();
            // The real presenter uses the same sources and the hottest fragment as its view, so
            // data still reaches the grid through the wrapper.
            NewHomeTrendsPresenter real = new NewHomeTrendsPresenter(new HomeSource(), new LabelSource(), hottest());
            hottest().setPresenter(new NewHomeTrendsContract.Presenter() {
                // Left empty so that installing the wrapper does not start a second first-page
                // load.
                public void subscribe() {
                }

                public void unSubscribe() {
                    real.unSubscribe();
                }

                public void getHomeTrends(HomeTrendsRequest request) {
                    // The pageNo is read by turning the request into JSON, which works whether the
                    // field is stored as a number or a string.
                    pages.add(new Gson().toJsonTree(request).getAsJsonObject().get("pageNo").getAsString());
                    real.getHomeTrends(request);
                }

                public void getLabelTrends(LabelTrendsRequest request) {
                    real.getLabelTrends(request);
                }
            });

            // scroll down until the two columns' last positions add up to the end (a rule summing
            // them would load here) while the larger one is still far from it: nothing loads yet
            int[] last;
            // Scrolls 20 pixels at a time. For example, last positions 4 and 4 give 4 + 4 + 2 = 10
            // and stop the loop, while the larger one gives only 4 + 2 = 6.
            do {
                grid.scrollBy(0, 20);
                settle();
                last = layout.findLastVisibleItemPositions(null);
            } while (last[0] + last[1] + 2 < 10);
            // The grid is assumed to have two columns, as findLastVisibleItemPositions returns one
            // entry per column and only indexes 0 and 1 are read.
            assertTrue(Math.max(last[0], last[1]) + 2 < 10);
            assertEquals(Collections.emptyList(), pages);

            // Scrolls half a screen at a time until the second page arrives or the grid cannot
            // scroll further.
            while (grid.getAdapter().getItemCount() == 10 && grid.canScrollVertically(1)) {
                grid.scrollBy(0, grid.getHeight() / 2);
                settle();
            }
            waitUntil(() -> grid.getAdapter().getItemCount() == 20);
            // Exactly one request, for page 2, so the end was detected once.
            assertEquals(Collections.singletonList("2"), pages);
            settle();
            // A scroll far past the content reaches the bottom; a last position of 10 or more is
            // one of the appended cards.
            grid.scrollBy(0, 100000);
            settle();
            last = layout.findLastVisibleItemPositions(null);
            assertTrue("added cards are shown", Math.max(last[0], last[1]) >= 10);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Relies on NewDiscoverFragment_.newInstance() returning the instance the main screen shows,
     * and picks its child whose "Type" argument is HOTTEST and whose view exists.
     */
    private static NewHomeTrendsFragment hottest() {
        if (NewDiscoverFragment_.newInstance().getView() == null) {
            return null;
        }
        for (Fragment f : NewDiscoverFragment_.newInstance().getChildFragmentManager().getFragments()) {
            if (f instanceof NewHomeTrendsFragment && f.getArguments().getInt("Type", -1) == NewHomeTrendsFragment.HOTTEST
                    && f.getView() != null) {
                return (NewHomeTrendsFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView grid() {
        return hottest().getView().findViewById(R.id.recyclerView_label_trends);
    }

    /**
     * Runs 100 ms of queued main-thread work on Robolectric's paused looper.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
}
