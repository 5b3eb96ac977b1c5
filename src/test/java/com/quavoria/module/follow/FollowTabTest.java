/*
 * Follows the follow tab from logged out to logged in. The followed user's trend appears, and its
 * praise toggles from the list. A praise given in the trend's detail screen then shows in the list
 * row, and a posted release event reloads the list from the backend. The backend state is edited
 * in place, so the reload reads the added trend.
 */
package com.quavoria.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.home.TrendsDetailActivity_;
import com.quavoria.module.release.picture.data.model.TrendsReleaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The follow tab of the main screen. */
public class FollowTabTest extends AppTestCase {

    @Test
    public void followedTrendsAfterLoginPraiseOpenAndReloadAfterARelease() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.radioButton_main_follow).performClick();
        View follow = FollowFragment.newInstance().getView();
        RecyclerView list = follow.findViewById(R.id.recyclerView_follow);
        View empty = follow.findViewById(R.id.textView_follow_empty);
        // nobody is followed before a login
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // user 1 follows user 2, whose trend user 1 and user 3 praised
        logIn(1);
        // In the backend data user 1 follows user 2, and that trend is praised by users 1 and 3,
        // which gives the count of 2.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("年会彩排现场", text(list, R.id.textView_follow_content));
        assertEquals("2", text(list, R.id.textView_follow_praise));
        list.getChildAt(0).findViewById(R.id.textView_follow_praise).performClick();
        // User 1 had praised already, so the click withdraws it and 2 becomes 1.
        waitUntil(() -> "1".equals(text(list, R.id.textView_follow_praise)));

        // the trend opens; praised again there, the row follows
        list.getChildAt(0).findViewById(R.id.textView_follow_content).performClick();
        Activity detail = Robolectric.buildActivity(TrendsDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView praise = detail.findViewById(R.id.textView_trends_praise);
        // The detail loads its own count, 1 after the withdrawal, and its click brings the list
        // row back to 2.
        waitUntil(() -> "1".equals(praise.getText().toString()));
        praise.performClick();
        waitUntil(() -> "2".equals(text(list, R.id.textView_follow_praise)));

        // user 2 releases another trend: the tab reloads and the count stays as the backend keeps it
        JsonObject trend = backend.state().getAsJsonArray("trends").get(2).getAsJsonObject().deepCopy();
        trend.addProperty("id", 6);
        trend.addProperty("text", "新的排练");
        trend.addProperty("createTime", "2024-06-10 09:00:00.0");
        backend.state().getAsJsonArray("trends").add(trend);
        // Posting the release event is what makes the tab reload and pick up the added row.
        EventBus.getDefault().post(new TrendsReleaseEvent());
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.textView_follow_content)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.textView_follow_praise)).getText()).append(';');
        }
        // The new trend comes first as the newest, with 0 praises because the backend holds none
        // for id 6, and the old one keeps its 2.
        assertEquals("新的排练 0;年会彩排现场 2;", rows.toString());
    }

    /**
     * Reads a view of the first row only.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
