package com.quavoria.module.release.notice;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse.Picture;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.source.HomeSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: the old need release flow, started directly with the extras its code reads. */
public class OldNoticeScreensTest extends AppTestCase {

    @Test
    public void ownerLoadsANeedAndPublishesItAgain() {
        logIn(2);
        Activity release = Robolectric.buildActivity(ReleaseNoticeActivity_.class, new Intent().putExtra("id", "1")).setup().get();
        EditText title = release.findViewById(R.id.editText_notice_title);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("星光年会舞蹈演员招募", title.getText().toString());

        title.setText("星光年会舞者招募");
        release.findViewById(R.id.textView_notice_submit).performClick();
        waitUntil(release::isFinishing);
        Intent success = shadowOf(release).getNextStartedActivity();
        assertEquals(ReleaseNoticeSuccessActivity_.class.getName(), success.getComponent().getClassName());
        assertEquals("星光年会舞者招募", new HomeSource().getAnnunciateDetail(new DetailRequest("1"))
                .toBlocking().first().getResult().getTheme());
    }

    @Test
    public void previewDeletesAPictureAndPicksTheCover() {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (String path : new String[]{"/a.png", "/b.png", "/c.png"}) {
            pictures.add(new Picture(-1, null, path));
        }
        Intent intent = new Intent().putExtra("Images", pictures).putExtra("currentItem", 2);
        Activity preview = Robolectric.buildActivity(NoticeImagePreviewActivity_.class, intent).setup().get();
        TextView title = preview.findViewById(R.id.textView_release_preview_title);
        assertEquals("3/3", title.getText().toString());
        preview.findViewById(R.id.textView_release_preview_delete).performClick();
        assertEquals("2/2", title.getText().toString());
        preview.findViewById(R.id.textView_release_preview_selected).performClick();
        assertTrue(preview.isFinishing());
    }
}
