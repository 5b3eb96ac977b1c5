/*
 * Checks the "my needs" list screen against the test backend while logged in as user 2. The first
 * test cuts the page size to one row, so that loading the next page shows up as the item count
 * going from 1 to 2. It toggles recruiting on the first row twice, then scrolls and refreshes by
 * calling the list's private listeners directly. The second test recreates the activity and checks
 * that the new instance still loads. The third hosts the apply fragment and swaps the EventBus
 * default instance for one that only records the FollowEvent posted by a tap.
 */
package com.quavoria.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.OldHomeScreensTest;
import com.quavoria.setting.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** My needs; stop and restart recruiting redraw the row; pull to refresh goes back to page 1. */
public class AnnunciateActivityTest extends AppTestCase {

    @Test
    public void stopRestartAndRefreshToFirstPage() {
        logIn(2);
        String pageSize = AppSettings.pageSize;
        // AppSettings.pageSize is a static String shared by every test, so the old value is saved
        // here and restored in finally.
        AppSettings.pageSize = "1";
        try {
            AnnunciateActivity_ activity = Robolectric.buildActivity(AnnunciateActivity_.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView_me_annunciate);
            waitUntil(() -> list.getAdapter().getItemCount() == 1);

            // row() lays the list out again before each lookup, so the state is read from the
            // holder bound after the latest change.
            TextView state = row(list).findViewById(R.id.textView_me_annunciate_release_state);
            assertEquals("招募进行中", state.getText().toString());
            row(list).findViewById(R.id.textView_me_annunciate_release_recruit).performClick();
            // The stop request is asynchronous, so the test waits for the state text rather than
            // asserting right after the click.
            waitUntil(() -> "招募已停止".equals(stateOf(list)));
            // While recruiting is stopped, the same button reads 恢复招募 and a second tap starts
            // recruiting again.
            assertEquals("恢复招募", ((TextView) row(list).findViewById(R.id.textView_me_annunciate_release_recruit)).getText().toString());
            row(list).findViewById(R.id.textView_me_annunciate_release_recruit).performClick();
            waitUntil(() -> "招募进行中".equals(stateOf(list)));

            // scrolling down loads page 2; pulling to refresh shows page 1 alone again
            List<RecyclerView.OnScrollListener> scroll = ReflectionHelpers.getField(list, "mScrollListeners");
            scroll.get(0).onScrolled(list, 0, 10);
            // With one row per page, a count of 2 shows that page 2 was appended.
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh_me_annunciate);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            // The count drops back to 1 only if refresh replaces the rows instead of appending to
            // them.
            waitUntil(() -> list.getAdapter().getItemCount() == 1);
            scroll.get(0).onScrolled(list, 0, 10);
            // Page 2 loads again after the refresh, so the refresh also reset the page counter.
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            AppSettings.pageSize = pageSize;
        }
    }

    /** Recreated (e.g. turned), the screen's restored list has its presenter and loads. */
    @Test
    public void recreatedListLoads() {
        logIn(2);
        ActivityController<AnnunciateActivity_> controller = Robolectric.buildActivity(AnnunciateActivity_.class).setup();
        // recreate() destroys the activity and builds a new one from its saved state, so the list
        // is looked up on the new instance.
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView_me_annunciate);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The old apply list, hosted directly: a tap on a row's result posts that row. */
    @Test
    public void applyListPostsTheTappedRow() {
        List<FollowEvent> taps = new ArrayList<>();
        EventBus bus = EventBus.getDefault();
        // EventBus.getDefault() returns the static defaultInstance, so replacing it makes every
        // post in the fragment land in the taps list.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", new EventBus() {
            @Override
            public void post(Object event) {
                // Any post that is not a FollowEvent throws a ClassCastException here and fails
                // the test.
                taps.add((FollowEvent) event);
            }
        });
        try {
            OldHomeScreensTest.Host host = Robolectric.buildActivity(OldHomeScreensTest.Host.class).setup().get();
            // commitNow() attaches the fragment synchronously, so its RecyclerView can be found on
            // the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AnnunciateApplyFragment.newInstance()).commitNow();
            RecyclerView list = host.findViewById(R.id.recyclerView_me_annunciate);
            layOut(list, 1280);
            // The tap is on the row at adapter position 2, and the posted event must carry that
            // same position along with the clicked view's id.
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textView_me_annunciate_apply_result).performClick();
            assertEquals(1, taps.size());
            assertEquals(R.id.textView_me_annunciate_apply_result, taps.get(0).clickId);
            assertEquals(2, taps.get(0).position);
        } finally {
            // The original bus goes back even when an assertion fails, so later tests post to the
            // real instance.
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", bus);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the list is
     * laid out before row 0 is taken.
     */
    private static View row(RecyclerView list) {
        layOut(list, 1280);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String stateOf(RecyclerView list) {
        return ((TextView) row(list).findViewById(R.id.textView_me_annunciate_release_state)).getText().toString();
    }
}
