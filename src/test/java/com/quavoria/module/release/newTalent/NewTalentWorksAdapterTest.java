/*
 * Binds three WorksResponse rows into one reused NewTalentWorksAdapter view holder to check that
 * rebinding clears the picture grid and the header image left by an earlier row.
 */
package com.quavoria.module.release.newTalent;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A recycled picture row with one picture or none does not keep the previous row's pictures. */
public class NewTalentWorksAdapterTest extends AppTestCase {

    /**
     * Each picture uses its url for both string fields, with the size 10 by 10. Calling it with no
     * urls gives an empty list.
     */
    private static WorksResponse row(String... urls) {
        WorksResponse works = new WorksResponse();
        ArrayList<WorksResponse.Picture> list = new ArrayList<>();
        for (String url : urls) {
            list.add(new WorksResponse.Picture(url, url, 10, 10));
        }
        works.setList(list);
        return works;
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnPictures() {
        NewTalentWorksAdapter adapter = new NewTalentWorksAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(row("a", "b", "c"), row("d"), row()));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        GridView grid = holder.itemView.findViewById(R.id.recyclerView_talent_detail_picture);
        ImageView header = holder.itemView.findViewById(R.id.imageView_talent_picture_header);

        adapter.onBindViewHolder(holder, 0);
        // The three-picture row puts 2 in the grid. The one-picture row bound next must reset the
        // grid to 0, not keep those 2.
        assertEquals(2, grid.getAdapter().getCount());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, grid.getAdapter().getCount());
        // Row 0 is bound again so that the holder carries pictures before the empty row is bound.
        // That row must then clear both the grid and the header drawable.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(0, grid.getAdapter().getCount());
        assertNull(header.getDrawable());
    }
}
