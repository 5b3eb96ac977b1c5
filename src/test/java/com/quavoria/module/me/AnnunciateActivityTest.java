package com.quavoria.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J24: my needs; stop and restart recruiting redraw the row; pull to refresh goes back to page 1 (issue 15 item 7). */
public class AnnunciateActivityTest extends AppTestCase {

    @Test
    public void stopRestartAndRefreshToFirstPage() {
        logIn(2);
        String pageSize = AppSettings.pageSize;
        AppSettings.pageSize = "1";
        try {
            AnnunciateActivity_ activity = Robolectric.buildActivity(AnnunciateActivity_.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView_me_annunciate);
            waitUntil(() -> list.getAdapter().getItemCount() == 1);

            TextView state = row(list).findViewById(R.id.textView_me_annunciate_release_state);
            assertEquals("招募进行中", state.getText().toString());
            row(list).findViewById(R.id.textView_me_annunciate_release_recruit).performClick();
            waitUntil(() -> "招募已停止".equals(stateOf(list)));
            assertEquals("恢复招募", ((TextView) row(list).findViewById(R.id.textView_me_annunciate_release_recruit)).getText().toString());
            row(list).findViewById(R.id.textView_me_annunciate_release_recruit).performClick();
            waitUntil(() -> "招募进行中".equals(stateOf(list)));

            // scrolling down loads page 2; pulling to refresh shows page 1 alone again
            List<RecyclerView.OnScrollListener> scroll = ReflectionHelpers.getField(list, "mScrollListeners");
            scroll.get(0).onScrolled(list, 0, 10);
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh_me_annunciate);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            waitUntil(() -> list.getAdapter().getItemCount() == 1);
            scroll.get(0).onScrolled(list, 0, 10);
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            AppSettings.pageSize = pageSize;
        }
    }

    private static View row(RecyclerView list) {
        layOut(list, 1280);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String stateOf(RecyclerView list) {
        return ((TextView) row(list).findViewById(R.id.textView_me_annunciate_release_state)).getText().toString();
    }
}
