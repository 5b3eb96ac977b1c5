/*
 * Starts home screens that the main screen does not open, each directly with the extras it reads,
 * and checks what they show. A detail screen is opened with a per-hour price, and its invite
 * button must start the confirm screen with title and price. On the invite screen, talent rows are
 * added and removed, and a row's quantity must follow it. A backup home fragment is hosted in a
 * bare FragmentActivity to check a refresh made before its labels arrive. The backup trends grid
 * is checked as a pager's first page and for how late it asks for its next page.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.fenlaro.library.mvp.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screens from other versions, started directly with the extras their code reads. */
public class OldHomeScreensTest extends AppTestCase {

    /** Hosts NewHomeTrendsFragmentBak, which no screen of this version hosts. */
    public static class Host extends FragmentActivity {
    }

    @Test
    public void oldTalentDetailLoadsTheTalentAndInvitesWithIt() {
        // priced by the hour: the invite bar shows (a price "to be agreed", unit 9, hides it)
        backend.state().getAsJsonArray("talents").get(1).getAsJsonObject().addProperty("unit", 1);
        // The id extra "2" is expected to select the talent whose row was edited above.
        Activity detail = Robolectric.buildActivity(TalentDetailActivity_.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView_talent_detail);
        waitUntil(() -> rows.getChildCount() > 0);
        // The first child of the detail list is the header holding name, title and price.
        View header = rows.getChildAt(0);
        assertEquals("林小雨", ((TextView) header.findViewById(R.id.textView_talent_detail_name)).getText().toString());
        assertEquals("街舞入门教学", ((TextView) header.findViewById(R.id.textView_talent_detail_type)).getText().toString());
        // The price text joins the amount with the unit's label: 300 with unit 1 reads "300元/小时".
        assertEquals("300元/小时", ((TextView) header.findViewById(R.id.textView_talent_detail_price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_talent_detail_invite).getVisibility());

        detail.findViewById(R.id.textView_talent_detail_invite).performClick();
        // The start was made from the detail activity, so it is read from that activity's shadow.
        Intent invite = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.quavoria.module.me.order.InviteConfirmActivity_.class.getName(), invite.getComponent().getClassName());
        assertEquals("街舞入门教学", invite.getStringExtra("talentTitle"));
        // The price travels as an int extra, not as the formatted text.
        assertEquals(300, invite.getIntExtra("price", 0));
    }

    /** A quantity set on a talent stays when another is added or removed. */
    @Test
    public void inviteMockAddsTalentRows() {
        // The add button starts hidden and only a click on the placeholder row shows it.
        Activity invite = Robolectric.buildActivity(InviteActivity_.class).setup().get();
        ListView talents = invite.findViewById(R.id.listView_invite_talent);
        View add = invite.findViewById(R.id.textView_invite_talent_add);
        assertEquals(View.GONE, add.getVisibility());
        // the placeholder row seeds the list and shows the add button
        shadowOf(talents).performItemClick(0);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Placeholder plus one added talent gives 2 rows.
        assertEquals(2, talents.getAdapter().getCount());

        // getChildAt reads laid-out child views, so the list is laid out before its rows are
        // touched.
        layOut(invite);
        // Plus on the second row raises its quantity from 0 to 1 before the third row is added.
        talents.getChildAt(1).findViewById(R.id.textView_invite_talent_plus).performClick();
        add.performClick();
        layOut(invite);
        assertEquals("1", quantity(talents, 1));
        assertEquals("0", quantity(talents, 2));
        // The long-click listener is called directly; afterwards the row with quantity 1 is
        // expected at position 0, so the first row was taken out.
        talents.getOnItemLongClickListener().onItemLongClick(talents, talents.getChildAt(0), 0, 0);
        layOut(invite);
        assertEquals("1", quantity(talents, 0));
    }

    /**
     * Reads the quantity text of a laid-out child, which is the visible row index rather than an
     * adapter position.
     */
    private static String quantity(ListView talents, int row) {
        return ((TextView) talents.getChildAt(row).findViewById(R.id.textView_invite_talent_num)).getText().toString();
    }

    /** A pull to refresh before the labels have arrived; a success without labels still gives the fixed pages. */
    @Test
    public void homeBak2RefreshesBeforeItsLabelsArrive() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        try {
            Host host = controller.get();
            NewHomeFragmentBak2_ home = new NewHomeFragmentBak2_();
            // commitNow adds the fragment at once, so its views can be found on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            // Its listener is then read through reflection and called, starting a refresh with no
            // swipe gesture and before any labels have loaded.
            SwipeRefreshLayout swipe = host.findViewById(R.id.swipeRefresh_home_new);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            TabLayout tabs = host.findViewById(R.id.tabs);
            // More than 2 tabs means the labels have arrived on top of the fixed pages.
            waitUntil(() -> tabs.getTabCount() > 2);

            Response<List<HomeLabelResponse>> noLabels = new Response<>();
            noLabels.setSuccess(true);
            home.showLabels(noLabels);
            // After an empty success only the 2 fixed tabs remain.
            assertEquals(2, tabs.getTabCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The newest grid, shown as a pager's first page, loads. */
    @Test
    public void newestTrendsGridBakFirstInAPagerLoads() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        try {
            Host host = controller.get();
            ViewPager pager = new ViewPager(host);
            // The pager adapter adds its pages into the container by id, so the pager must have
            // one.
            pager.setId(R.id.viewPager);
            host.setContentView(pager);
            Bundle args = new Bundle();
            args.putInt("Type", NewHomeTrendsFragmentBak.NEWEST);
            NewHomeTrendsFragmentBak_ newest = new NewHomeTrendsFragmentBak_();
            newest.setArguments(args);
            pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // The same fragment is returned each time; with a count of 1 only position 0
                    // is asked for.
                    return newest;
                }

                @Override
                public int getCount() {
                    return 1;
                }
            });
            // The pager builds its pages while being laid out, so the grid only exists after this.
            layOut(host);
            RecyclerView grid = host.findViewById(R.id.recyclerView_label_trends);
            waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The next page is asked for near the end of the grid, not half-way down. */
    @Test
    public void trendsGridBakOpensATrendAndPagesOnlyNearItsEnd() {
        JsonArray trends = backend.state().getAsJsonArray("trends");
        // Fifteen copies of the fourth trend with ids 6 to 20 give enough rows for a second full
        // page.
        for (int id = 6; id <= 20; id++) {
            JsonObject copy = trends.get(3).getAsJsonObject().deepCopy();
            copy.addProperty("id", id);
            trends.add(copy);
        }
        // requests run while the grid scrolls, so what a scroll asked for is known when it returns
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("Type", NewHomeTrendsFragmentBak.HOTTEST);
        NewHomeTrendsFragmentBak_ fragment = new NewHomeTrendsFragmentBak_();
        fragment.setArguments(args);
        // The HOTTEST type argument chooses the praise-ordered list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = host.findViewById(R.id.recyclerView_label_trends);
        // The first page holds 10 cards.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);

        // the most praised trend first
        grid.getChildAt(0).performClick();
        // Tapping a card starts an activity carrying that trend's id as trendsId.
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("trendsId"));

        // the columns' last cards are now 5 and 4: their sum (9) would pass for the end of ten cards
        grid.scrollBy(0, 150);
        waitUntil(() -> true);
        // Still 10 after the short scroll, so no page was loaded half-way down.
        assertEquals(10, grid.getAdapter().getItemCount());
        // A scroll far past the content reaches the end, and the second page of 10 makes 20.
        grid.scrollBy(0, 10000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
    }
}
