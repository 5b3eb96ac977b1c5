/*
 * Edits a video entry: a square cover image, a description field and edit, delete and set-cover
 * controls. A cover comes either from a Bitmap, which is saved to a file asynchronously, or from
 * an existing path. Either way it is loaded with Glide and its path is kept for getCover. Clicking
 * edit swaps the edit label for the delete icon. Every other click is posted on the default
 * EventBus as a TalentVideoEvent carrying the view id.
 */
package com.quavoria.module.release.newTalent;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.util.BGAAsyncTask;
import cn.bingoogolapple.photopicker.util.BGASaveCroppedTask;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.data.model.TalentVideoEvent;
import com.fenlaro.library.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class TalentVideoAddView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    ImageView imageViewCover;
    ImageView imageViewDelete;
    TextView textViewEdit;
    TextView textViewSet;
    EditText editText;

    private String path;
    private String description;

    public TalentVideoAddView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TalentVideoAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.release_talent_video_add_view, this);
        // Multiplying before dividing keeps integer precision. A 1080-pixel-wide screen gives 1080
        // * 30 / 37 = 875.
        int width = ScreenUtils.getWidth(mContext) * 30 / 37;
        imageViewCover = (ImageView) findViewById(R.id.imageView_talent_video_cover);
        imageViewDelete = (ImageView) findViewById(R.id.imageView_talent_video_delete);
        textViewEdit = (TextView) findViewById(R.id.textView_talent_video_edit);
        textViewSet = (TextView) findViewById(R.id.textView_talent_video_cover_set);
        editText = (EditText) findViewById(R.id.editText_talent_video_description);
        // Inside this RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so
        // the cover is a width-by-width square.
        imageViewCover.setLayoutParams(new LayoutParams(width, width));

        imageViewDelete.setOnClickListener(this);
        textViewEdit.setOnClickListener(this);
        textViewSet.setOnClickListener(this);
    }

    /**
     * path changes only in onPostExecute, so getCover returns the earlier value until the save
     * finishes. The bitmap is recycled there, so the caller must not use it afterwards. A
     * cancelled task leaves both path and bitmap untouched.
     */
    public void setCover(final Bitmap bitmap) {
        BGASaveCroppedTask saveTask = new BGASaveCroppedTask(new BGAAsyncTask.Callback<String>() {
            @Override
            public void onPostExecute(String savedPath) {
                path = savedPath;
                Glide.with(mContext).load(path).into(imageViewCover);
                bitmap.recycle();
            }

            @Override
            public void onTaskCancelled() {

            }
        }, mContext);
        saveTask.setBitmapAndPerform(bitmap);
    }

    public void setCover(String path) {
        this.path = path;
        Glide.with(mContext).load(path).into(imageViewCover);
    }

    /**
     * Only the EditText is written. getDescription reads it back, trimmed.
     */
    public void setDescription(String description) {
        editText.setText(description);
    }

    public String getCover() {
        return path;
    }

    public String getDescription() {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Nothing in this view hides the delete icon or shows the edit label again once edit has
        // been clicked.
        switch (view.getId()) {
            case R.id.textView_talent_video_edit:
                textViewEdit.setVisibility(GONE);
                imageViewDelete.setVisibility(VISIBLE);
                break;
            // This covers the delete icon and the set-cover label. Subscribers tell them apart by
            // the posted view id.
            default:
                EventBus.getDefault().post(new TalentVideoEvent(view.getId()));
        }
    }
}
