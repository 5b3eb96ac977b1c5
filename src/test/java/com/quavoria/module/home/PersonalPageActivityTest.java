/*
 * Opens user 2's personal page as logged-in user 1 and follows it through the page's actions. The
 * page starts followed with 2 fans, and the trends list is rebuilt as a pager would rebuild it.
 * Unfollowing and following again move the fans count down and back up. The fans label and the
 * organisation view start their own screens, and each is built from the intent it was given.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An organisation's personal page: info, follow and unfollow move the fans count, trends, fans list, organisation info. */
public class PersonalPageActivityTest extends AppTestCase {

    /**
     * findViewById returns the first list with this id in the activity's hierarchy.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView_personal)).getAdapter().getItemCount();
    }

    @Test
    public void followChangesFansAndListsOpen() {
        // User 1 views user 2's page, so the follow state shown is user 1's.
        logIn(1);
        Activity a = Robolectric.buildActivity(PersonalPageActivity_.class,
                new Intent().putExtra("userId", "2")).setup().get();
        // Waits for the fans label first and then for the name, before reading either.
        waitUntil(() -> text(a, R.id.textView_personal_fans).startsWith("粉丝"));
        waitUntil(() -> text(a, R.id.textView_personal_name).length() > 0);
        assertEquals("星光文化传媒", text(a, R.id.textView_personal_name));
        assertEquals("粉丝 2", text(a, R.id.textView_personal_fans));
        assertEquals("已关注", text(a, R.id.textView_personal_follow));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_personal_bottom).getVisibility());
        // Laying out lets the page's pager create its pages, whose lists are counted next.
        layOut(a);
        waitUntil(() -> rows(a) == 1);

        // the trends page's view is built again, as a pager does with a page it lets go
        FragmentManager pages = ((FragmentActivity) a).getSupportFragmentManager();
        for (Fragment page : pages.getFragments()) {
            if (page instanceof PersonalTrendsFragment) {
                // Detaching and reattaching destroys and recreates the fragment's view while
                // keeping the fragment, and each commitNow runs at once.
                pages.beginTransaction().detach(page).commitNow();
                pages.beginTransaction().attach(page).commitNow();
                assertNotNull(page.getView());
            }
        }

        // The page starts followed, so the first click unfollows and the count drops from 2 to 1.
        a.findViewById(R.id.textView_personal_follow).performClick();
        waitUntil(() -> text(a, R.id.textView_personal_fans).equals("粉丝 1"));
        assertEquals("+ 关注", text(a, R.id.textView_personal_follow));
        a.findViewById(R.id.textView_personal_follow).performClick();
        waitUntil(() -> text(a, R.id.textView_personal_fans).equals("粉丝 2"));
        assertEquals("已关注", text(a, R.id.textView_personal_follow));

        a.findViewById(R.id.textView_personal_fans).performClick();
        // The intent the page started is replayed into a new controller, so the fans screen gets
        // exactly those extras.
        Intent fans = shadowOf(a).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PersonalFansActivity_.class, fans).setup().get();
        assertEquals("Ta的粉丝", text(list, R.id.textViewTitle));
        // Two fan rows, matching the count of 2 restored by the second click.
        waitUntil(() -> rows(list) == 2);

        View organisation = a.findViewById(R.id.textView_personal_organization);
        assertEquals(View.VISIBLE, organisation.getVisibility());
        organisation.performClick();
        // The organisation screen is built from the intent that the organisation view started.
        Intent info = shadowOf(a).getNextStartedActivity();
        Activity org = Robolectric.buildActivity(OrganizationInfoActivity_.class, info).setup().get();
        waitUntil(() -> text(org, R.id.textView_home_organization_name).length() > 0);
        assertEquals(View.VISIBLE, org.findViewById(R.id.imageViewRight).getVisibility());
    }
}
