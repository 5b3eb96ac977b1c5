/*
 * Exercises the discover tab through the main screen. It reads the tab titles, the hottest grid
 * and a label's grid, then follows a card into the trend and person screens and the label button
 * into the square. The other tests check that a recreated main screen shows a new discover tab
 * that the old tab's late labels answer does not reach, and that the talents and needs pages
 * rebuild their lists when their views are made again. Views are read through newInstance and the
 * pager adapter, which the tests rely on to return the fragments already shown.
 */
package com.quavoria.module.discover;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.home.PersonalPageActivity_;
import com.quavoria.module.home.TrendsDetailActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab of the main screen, and the square it leads to. */
public class DiscoverTabTest extends AppTestCase {

    @Test
    public void labelTabsOfTrendsOpenTheTrendThePersonAndTheSquare() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.radioButton_main_discover).performClick();
        View discover = NewDiscoverFragment.newInstance().getView();
        TabLayout tabs = discover.findViewById(R.id.tabs);
        // The labels arrive asynchronously; five tabs means hottest, the three labels from the
        // backend and newest.
        waitUntil(() -> tabs.getTabCount() == 5);
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a space, which is why the expected string ends with one.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // hottest, the labels the replacement puts on the page, newest
        assertEquals("最热 舞蹈日常 音乐现场 街拍 最新 ", titles.toString());

        ViewPager pager = discover.findViewById(R.id.viewPager);
        RecyclerView hottest = grid(pager, 0);
        // Five items is the whole hottest list of the backend data, ordered with the most praised
        // and commented trend first.
        waitUntil(() -> hottest.getAdapter().getItemCount() == 5);
        // the most praised and commented trend first
        View card = hottest.getChildAt(0);
        assertEquals("今天排练的新作品", ((TextView) card.findViewById(R.id.textView_label_trends_content)).getText().toString());
        card.performClick();
        // The card's click starts an activity from the main screen, and the test builds that
        // intent into TrendsDetailActivity_ to check the text it loads.
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(TrendsDetailActivity_.class, open).setup().get();
        TextView detailText = detail.findViewById(R.id.textView_trends_text);
        // The detail text is filled by its own request, so empty text means that request has not
        // answered yet.
        waitUntil(() -> detailText.getText().length() > 0);
        assertEquals("今天排练的新作品", detailText.getText().toString());

        // The avatar on the same card leads to the publisher's page, with the user id passed as a
        // string extra.
        card.findViewById(R.id.imageView_label_trends_avatar).performClick();
        Intent person = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalPageActivity_.class.getName(), person.getComponent().getClassName());
        assertEquals("1", person.getStringExtra("userId"));

        // a label's tab lists that label's trends: 音乐现场 has two
        pager.setCurrentItem(2);
        RecyclerView music = grid(pager, 2);
        waitUntil(() -> music.getAdapter().getItemCount() == 2);

        discover.findViewById(R.id.imageView_discover_label_more).performClick();
        // The square activity is built from the intent the label button started.
        Activity square = Robolectric.buildActivity(NewSquareActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // squareRows yields "title|first row name", so the classified square lists the first label
        // tab as its first row.
        assertEquals("分类|舞蹈日常", squareRows(square));
        // a subject of the home tab opens the square as the featured subjects
        Intent subject = new Intent().putExtra("isSubject", true);
        Activity subjects = Robolectric.buildActivity(NewSquareActivity_.class, subject).setup().get();
        assertEquals("精选专题|夏日演出季", squareRows(subjects));
    }

    /** A rotation before the labels answer: newInstance gives the tab made again, and the old tab takes no answer. */
    @Test
    public void discoverTabIsMadeAgainWithItsMainScreen() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        try {
            controller.get().findViewById(R.id.radioButton_main_discover).performClick();
            // recreate destroys the activity and builds it again while the labels request may
            // still be out.
            controller.recreate();
            View discover = NewDiscoverFragment.newInstance().getView();
            assertEquals(View.VISIBLE, discover.getVisibility());
            TabLayout tabs = discover.findViewById(R.id.tabs);
            waitUntil(() -> tabs.getTabCount() == 5);
            // the answer does not reach the old tab, whose views are gone (there it would show 网络异常)
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A talents or needs page whose view is made again (a pager's far page, a back stack) shows its list again. */
    @Test
    public void listPagesShowTheirListAgainWhenTheirViewIsMadeAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();
        // The null casts pick the String overload of newInstance.
        for (Fragment page : new Fragment[]{DiscoverTalentFragment_.newInstance((String) null),
                DiscoverAnnunciateFragment_.newInstance((String) null)}) {
            // commitNow runs the transaction at once, so the page has a view on the next line.
            manager.beginTransaction().replace(android.R.id.content, page).commitNow();
            RecyclerView list = page.getView().findViewById(R.id.recyclerView_personal);
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            int count = list.getAdapter().getItemCount();
            // Detaching destroys the page's view and attaching builds a new one, the same path a
            // far pager page or a back stack takes.
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commitNow();
            waitUntil(() -> true);
            // The list is looked up again because the old one went with the detached view.
            assertEquals(count, ((RecyclerView) page.getView().findViewById(R.id.recyclerView_personal)).getAdapter().getItemCount());
        }
    }

    /**
     * Takes the pager adapter's fragment at the position and its grid; getItem must return the
     * page the pager shows, not a new one, for getView to be non-null.
     */
    private static RecyclerView grid(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.recyclerView_label_trends);
    }

    /** The title, then the first row's name. */
    private static String squareRows(Activity square) {
        // At least one child means the list has loaded and been laid out.
        RecyclerView rows = square.findViewById(R.id.recyclerView_square);
        waitUntil(() -> rows.getChildCount() > 0);
        return ((TextView) square.findViewById(R.id.textViewTitle)).getText() + "|"
                + ((TextView) rows.getChildAt(0).findViewById(R.id.textView_square_item_name)).getText();
    }
}
