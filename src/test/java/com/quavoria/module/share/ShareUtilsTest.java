/*
 * Shows the custom share board on a bare Activity. Clicking the last cell, which comes after the
 * platform cells, passes its key to the listener and dismisses the dialog. A platform cell on a
 * second board ends in a toast beginning with 分享失败, and the listener gets no further call. The
 * cells are read from the latest dialog through board.
 */
package com.quavoria.module.share;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavoria.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The share board lists the platforms and the custom button; the button reaches its listener. */
public class ShareUtilsTest extends AppTestCase {

    @Test
    public void customButtonReachesItsListenerAndPlatformAnswersNotReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        ShareUtils.showCustomShareMenu(activity, "title", "text", null, "http://127.0.0.1/share/1",
                "tipOff", "share_report_icon", clicked::add);
        ViewGroup row = board();
        // The custom button is index 5 because it comes after the five platform cells.
        assertEquals(6, row.getChildCount());   // five platforms and the custom button
        row.getChildAt(5).performClick();
        assertEquals(1, clicked.size());
        assertEquals("tipOff", clicked.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second board is shown because the custom click dismissed the first.
        ShareUtils.showCustomShareMenu(activity, "title", "text", null, "http://127.0.0.1/share/1",
                "tipOff", "share_report_icon", clicked::add);
        board().getChildAt(0).performClick();
        // The platform's answer arrives later, so the test waits for any toast before checking its
        // text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        // The list still holds one entry, so the platform click never reached the custom listener.
        assertEquals(1, clicked.size());
    }

    /**
     * Returns the first child of the latest dialog's content view, which holds the cells. It must
     * be called straight after showCustomShareMenu so that the latest dialog is the new board.
     */
    private static ViewGroup board() {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }
}
