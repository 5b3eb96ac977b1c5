/*
 * Shows a work's pictures in a three-column grid next to its description text. The constructor
 * inflates the layout and attaches a grid manager and adapter to the RecyclerView. Nothing is
 * shown until setData passes in a WorksResponse.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;

public class TalentPictureDetailView extends RelativeLayout {

    private Context mContext;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private NewTalentDetailPictureAdapter adapter;
    private TextView textView;

    public TalentPictureDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TalentPictureDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.release_talent_works_picture_item, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_talent_detail_picture);
        textView = (TextView) findViewById(R.id.textView_talent_picture_description);

        adapter = new NewTalentDetailPictureAdapter(mContext);

        // The anonymous subclass returns false from canScrollVertically, so the grid never scrolls
        // vertically on its own.
        layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The first item spans the full row, the rest fill three columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 takes all three spans and every later item takes one. With seven items
                // the rows are [0], [1, 2, 3] and [4, 5, 6].
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    public void setData(WorksResponse data) {
        // data must be non-null. Its list goes to the adapter and its text to the TextView.
        adapter.setData(data.getList());
        textView.setText(data.getText());
    }
}
