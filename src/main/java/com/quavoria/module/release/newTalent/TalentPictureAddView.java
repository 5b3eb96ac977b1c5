/*
 * Compound view for the picture part of a talent entry: a three-column grid of picked pictures, a
 * description field revealed by an edit link, and add and delete buttons. The edit link is handled
 * inside the view. The other clicks are posted as a TalentPictureEvent carrying the clicked view
 * id, which NewTalentShowEditActivity handles by reopening the picker or removing this view.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.newTalent.data.model.TalentPictureEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TalentPictureAddView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ReleaseTalentPictureAdapter adapter;
    ImageView imageViewDelete, imageViewAdd;
    TextView textViewEdit;
    EditText editText;
    LinearLayout layout;
    private String path;
    private String description;

    public TalentPictureAddView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TalentPictureAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        // Inflated with this as root, so the layout's views become children and the findViewById
        // calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.release_talent_picture_add_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_talent_picture);
        imageViewDelete = (ImageView) findViewById(R.id.imageView_talent_picture_delete);
        imageViewAdd = (ImageView) findViewById(R.id.imageView_talent_picture_add);
        textViewEdit = (TextView) findViewById(R.id.textView_talent_picture_edit);
        editText = (EditText) findViewById(R.id.editText_talent_picture_description);
        layout = (LinearLayout) findViewById(R.id.layout_talent_picture_edit);
        imageViewDelete.setOnClickListener(this);
        imageViewAdd.setOnClickListener(this);
        textViewEdit.setOnClickListener(this);
        // Vertical scrolling is turned off, so the grid does not take vertical scroll gestures
        // itself.
        layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Position 0 takes all three spans, giving the first picture a full row to match the
        // adapter's wide first item; the rest sit three to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        adapter = new ReleaseTalentPictureAdapter(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is handed to the adapter by reference, so the caller and adapter share it.
     */
    public void setPicture(ArrayList<String> paths) {
        adapter.setData(paths);
    }

    public ArrayList<String> getPicture() {
        return adapter.getPath();
    }

    public void setDescription(String description){
        editText.setText(description);
    }

    public String getDescription(){
        // Trimmed, so a description of only spaces comes back as an empty string.
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView_talent_picture_edit:
                // Swaps the edit link for the edit area; nothing here hides that area again.
                textViewEdit.setVisibility(GONE);
                layout.setVisibility(VISIBLE);
                break;
            default:
                // Covers the delete and add buttons, the only other views given this listener.
                EventBus.getDefault().post(new TalentPictureEvent(v.getId()));
                break;
        }
    }
}
