/*
 * Opens trend 1 as logged-in user 2 with the trend marked as praised, and waits for its text and
 * two comments. A send with an empty field must be refused and leave the count unchanged, while a
 * real comment must add a row and clear the field. Two praise clicks must move the count from 3 to
 * 2 and back, switching the praise view's selected state with it.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A trend with its comments; commenting adds one, praise and unpraise move the count; an empty comment is refused. */
public class TrendsDetailActivityTest extends AppTestCase {

    /**
     * Counts the rows of the comment list's adapter.
     */
    private static int comments(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView_trends_comment)).getAdapter().getItemCount();
    }

    @Test
    public void commentAndPraise() {
        logIn(2);
        // isPraised "1" starts the praise view selected, as asserted below.
        Intent intent = new Intent().putExtra("trendsId", "1").putExtra("userId", "1").putExtra("isPraised", "1");
        Activity a = Robolectric.buildActivity(TrendsDetailActivity_.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.textView_trends_text).length() > 0 && comments(a) == 2);
        assertEquals("今天排练的新作品", text(a, R.id.textView_trends_text));
        assertEquals("林小雨", text(a, R.id.textView_trends_name));
        assertEquals("评论 2", text(a, R.id.textView_trends_comment_count));
        TextView praise = a.findViewById(R.id.textView_trends_praise);
        assertEquals("3", praise.getText().toString());
        assertTrue(praise.isSelected());

        // An empty field is refused with a toast at once, and the comment count stays 2.
        a.findViewById(R.id.textView_trends_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals("评论 2", text(a, R.id.textView_trends_comment_count));

        ((EditText) a.findViewById(R.id.editText_trends_comment)).setText("好看");
        a.findViewById(R.id.textView_trends_send).performClick();
        // The new comment makes 3 rows, and the count label and cleared field are checked after
        // it.
        waitUntil(() -> comments(a) == 3);
        assertEquals("评论 3", text(a, R.id.textView_trends_comment_count));
        assertEquals("", text(a, R.id.editText_trends_comment));

        // The first click unpraises: the count falls from 3 to 2 and the view is deselected; the
        // second click restores both.
        praise.performClick();
        waitUntil(() -> "2".equals(praise.getText().toString()));
        assertFalse(praise.isSelected());
        praise.performClick();
        waitUntil(() -> "3".equals(praise.getText().toString()));
        assertTrue(praise.isSelected());
    }
}
