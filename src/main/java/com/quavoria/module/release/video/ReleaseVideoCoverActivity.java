/*
 * Lets the user pick a cover frame from a video given as a "path" extra. A background thread
 * samples ten frames evenly over the video's duration and posts each one to the main thread, where
 * it becomes a thumbnail in a strip. Touches on the strip area move a preview box and choose the
 * frame under it, using slot boundaries derived from the window width. Confirming posts the chosen
 * Bitmap on EventBus and closes the screen.
 */
package com.quavoria.module.release.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 从视频中取帧，选择一帧作为封面
 */
@EActivity(R.layout.release_video_cover_activity)
public class ReleaseVideoCoverActivity extends BaseActivity {
    /**
     * Set to this activity in initViews; the frame thread uses it to open the video.
     */
    private Context context;
    private GestureDetector mGestureDetector;
    private RelativeLayout.LayoutParams lp;
    @ViewById(R.id.layout_video_cover_covers)
    LinearLayout linearLayout;
    @ViewById(R.id.relativeLayout_video_cover)
    RelativeLayout relativeLayout;
    @ViewById(R.id.imageView_video_cover_preview)
    ImageView imageViewPreview;
    @ViewById(R.id.imageView_video_cover)
    ImageView imageViewCover;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById
    Toolbar toolbar;
    private Uri uri;
    private List<Bitmap> bitmaps;
    private int wWidth;
    private List<String> paths = new ArrayList<>();
    /**
     * Slot of the chosen frame, from 0 to size-1. It also indexes bitmaps, because frames are
     * added in slot order.
     */
    private int index;
    long curTime;


    /**
     * 取帧结束后停止加载
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent once extraction ends, even after a caught failure. It stops the
                // focus-change recalculation and the loading view, and says so when no frame came.
                case 0:
                    hasInited = true;
                    stopLoading();
                    if (bitmaps.isEmpty()) {
                        WgUtils.showToast("无法读取视频, 请重新选择");
                    }
                    break;
            }
        }
    };

    /**
     * Number of frames sampled, and of touch slots the strip is split into.
     */
    int size = 10;
    /**
     * Created on the main thread, so both cases run there. Message 1 appends a thumbnail for each
     * extracted frame. Message 0 arrives right after the first frame and runs seekTo(0), which
     * puts the box at the left edge and shows that frame.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case 0:
                    seekTo(0);
                    break;
                case 1:
                    addImgView((Bitmap) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 根据x坐标，设置对焦框的位置
     *
     * @param x
     */
    private void seekTo (float x) {
        // Centres the box on the finger, then clamps it between 0 and iWidth. Example with wWidth
        // 1080 and a 118 px box: iWidth is 962, tWidth is 96, and the boundaries are 96, 192, 288
        // and so on up to 960. A touch at x 300 gives offset 241; the first boundary at or above
        // it is 288, so index becomes 2.
        float offset = x - imageViewPreview.getWidth() / 2;
        if (offset < 0)
            offset = 0;
        if (offset > iWidth)
            offset = iWidth;
        lp.leftMargin = (int) offset;
        // Before the first focus change there are no boundaries, so the box does not move. An
        // offset above the last boundary, such as 961, matches no slot and keeps the previous
        // index. A slot whose frame hasn't arrived yet updates index but not the images.
        if (arrayWidth != null) {
            for (int i = 0; i < arrayWidth.length; i++) {
                if (arrayWidth[i] >= offset) {
                    index = i;
                    if (i < bitmaps.size()) {
                        imageViewPreview.setImageBitmap(bitmaps.get(i));
                        imageViewCover.setImageBitmap(bitmaps.get(i));
                    }
                    break;
                }
            }
            imageViewPreview.setLayoutParams(lp);
        }
    }

    private int iWidth;
    private int tWidth;
    private int[] arrayWidth;

    @Click(R.id.textView_title_right)
    void click () {
        // Posts the Bitmap itself as the event, so receivers subscribe by Bitmap type. Nothing
        // happens until the selected slot's frame has arrived.
        if (index >= bitmaps.size()) return;
        EventBus.getDefault().post(bitmaps.get(index));
        finish();
    }

    private class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown (MotionEvent e) {
            seekTo(e.getX());
            return true;
        }

        @Override
        public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = e2.getX();
            seekTo(x);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    private boolean hasInited;


    @AfterViews
    void initViews () {
        curTime = System.currentTimeMillis();
        textViewTitle.setText("设置封面");
        textViewRight.setText("确认");
        initToolbar(toolbar);
        context = this;
        String path = getIntent().getStringExtra("path");
        uri = Uri.parse(path);


        // Filled by the frame thread and read on the main thread.
        bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
        // The cover image is a square as wide as AppSettings.width; the sliding box is one tenth
        // of that plus 10 px.
        imageViewCover.setLayoutParams(new LinearLayout.LayoutParams(AppSettings.width, AppSettings.width));
        imageViewPreview.setLayoutParams(new RelativeLayout.LayoutParams(AppSettings.width / size + 10, AppSettings.width / size + 10));

        // Extraction runs off the main thread; its results reach the views only through the two
        // handlers.
        new Thread(new Runnable() {

            @Override
            public void run () {
                getVideoThumbnail(uri);
                handler.sendEmptyMessage(0);
            }
        }).start();


        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                boolean result = false;
                if (mGestureDetector != null) {
                    result = mGestureDetector.onTouchEvent(event);
                }
                return result;
            }
        });


        // Read back after the setLayoutParams call above, so that seekTo changes the margin of the
        // params object the box actually uses.
        lp = (RelativeLayout.LayoutParams) imageViewPreview.getLayoutParams();
        mGestureDetector = new GestureDetector(this, new CoverGestureListener());
        wWidth = getWindowManager().getDefaultDisplay().getWidth();


    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        // View widths are 0 until layout, so the boundaries are rebuilt on each focus change until
        // hasInited is set. iWidth is the room left for the box's left edge, tWidth is one slot,
        // and arrayWidth[i] is the right edge of slot i.
        if (!hasInited) {
            iWidth = imageViewPreview.getWidth();
            iWidth = wWidth - iWidth;
            tWidth = iWidth / size;
            arrayWidth = new int[size];
            for (int i = 0; i < arrayWidth.length; i++) {
                arrayWidth[i] = tWidth + tWidth * i;
            }
            super.onWindowFocusChanged(hasFocus);
            showLoading(false);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getVideoThumbnail (Uri uri) {
        Log.i("videoCover", "开始" + (System.currentTimeMillis() - curTime));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);

            String strVideoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int time = Integer.valueOf(strVideoDuration) / 1000; // 按秒来
            // The duration is in milliseconds and is split into ten steps. A missing duration
            // makes valueOf throw, and the RuntimeException catch takes it.
            int frame = Integer.valueOf(strVideoDuration) / size;// 取十帧
            for (int i = 1; i <= size; i++) {
                Log.i("videoCover", i + "开始取帧" + (System.currentTimeMillis() - curTime));
                // Samples at the end of each step, in microseconds, taking the nearest sync frame.
                // For example, 25000 ms gives 2500 ms steps and requests from 2,500,000 to
                // 25,000,000 µs. A null frame is still added and posted.
                Bitmap bitmap = retriever.getFrameAtTime(i * frame * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Log.i("videoCover", i + "取帧结束" + (System.currentTimeMillis() - curTime));
                bitmaps.add(bitmap);
                Message msg = myHandler.obtainMessage();
                msg.obj = bitmap;
                msg.what = 1;
                myHandler.sendMessage(msg);
                if (i == 1) {
                    myHandler.sendEmptyMessage(0);
                }
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released on every exit path; a failure during release is only
                // logged.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Bitmap方式
     *
     * @param bitmap 图片的bitmap格式
     */
    public void addImgView (Bitmap bitmap) {
        SquareImageView imageView = new SquareImageView(context);
        // Ten thumbnails of width/size each together span AppSettings.width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppSettings.width / size, AppSettings.width / size);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(bitmap);
        linearLayout.addView(imageView);
    }

    public void addImgView (String imgPath) {
        // Builds the same kind of strip entry, loaded from a path through Glide and sized by
        // weight instead of a fixed width.
        SquareImageView imageView = new SquareImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);
        Glide.with(context).load(imgPath).into(imageView);
        linearLayout.addView(imageView);
    }


}
