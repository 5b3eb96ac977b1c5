/*
 * Edits one talent-show entry, made of a 16:9 cover image, at most one video and one set of up to
 * nine pictures (each with a description), and hands it back to the caller as a result Intent.
 * initViews rebuilds the start state from intent extras, adding a TalentVideoAddView and/or
 * TalentPictureAddView to layoutWorks. Pickers started with startActivityForResult report back
 * through onActivityResult, keyed by request code. The child views report clicks as EventBus
 * events, handled by the onEvent methods, which is why the activity stays registered from onCreate
 * to onDestroy. videoView and pictureView double as flags that choose what layoutAdd and
 * textViewAdd show.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.release.newTalent.data.model.TalentPictureEvent;
import com.quavoria.module.release.newTalent.data.model.TalentVideoEvent;
import com.quavoria.module.release.video.ReleaseVideoCoverActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.release_talent_show_edit_activity)
public class NewTalentShowEditActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult that onActivityResult switches on; they only need
     * to differ from each other.
     */
    private static final int COVER = 0x354;
    private static final int VIDEO = 0x204;
    private static final int PICTURE = 0x188;
    @ViewById
    Toolbar toolbar;

    /**
     * Cover image location, loaded with Glide; saving is refused while it is empty.
     */
    @Extra
    String cover;

    /**
     * Recomputed from the thumbnail's size whenever a new video is picked; otherwise returned
     * exactly as it came in.
     */
    @Extra
    String resolution;

    /**
     * Location of the chosen video, set from the picker result and nulled when the video is
     * deleted or cannot be read.
     */
    @Extra
    String video;

    /**
     * A non-empty value is what makes initViews rebuild a video view; on save it is refreshed from
     * videoView.getCover().
     */
    @Extra
    String videoCover;

    @Extra
    String videoDescription;

    @Extra
    String pictureDescription;

    @ViewById
    TextView textViewTitle;

    @ViewById
    TextView textViewRight;

    @ViewById(R.id.layout_newTalent_detail_works)
    LinearLayout layoutWorks;

    @ViewById(R.id.layout_talent_cover)
    RelativeLayout layoutCover;

    @ViewById(R.id.layout_talent_add)
    LinearLayout layoutAdd;

    /**
     * Single add button offering whichever of video or pictures is missing; click() picks the
     * picker by whether videoView is null.
     */
    @ViewById(R.id.textView_talent_add)
    TextView textViewAdd;

    @ViewById(R.id.imageView_talent_cover)
    ImageView imageViewCover;

    /**
     * Null means no video in the entry; save, the add button and the delete handlers all test
     * this.
     */
    private TalentVideoAddView videoView;
    private TalentPictureAddView pictureView;
    /**
     * Holds the current cover so the cover picker opens with it preselected; empty when no cover
     * is set.
     */
    private ArrayList<String> coverList = new ArrayList<>();
    private ArrayList<String> videoList = new ArrayList<>();
    /**
     * Shared list: the picture view's adapter keeps this same reference, it preselects images in
     * the picker and it is what save returns.
     */
    private ArrayList<String> pictures = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life so events from the child views arrive;
        // unregistering in onDestroy stops the bus from calling into a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initViews() {
        // Toolbar title and the right-hand save action.
        textViewTitle.setText("才艺展示");
        textViewRight.setText("保存");
        initToolbar(toolbar);

        // The picture list arrives under the extra key "pictures" and is read directly rather than
        // through an @Extra field.
        pictures.addAll(getIntent().getStringArrayListExtra("pictures"));

        int width = ScreenUtils.getWidth(this);
        // Cover area spans the screen width at a 16:9 ratio, e.g. 1080 px wide gives 1080 * 9 / 16
        // = 607 px high after integer division.
        layoutCover.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));

        // With no cover the image view keeps its layout default and coverList stays empty, so the
        // picker opens with nothing selected.
        if (!TextUtils.isEmpty(cover)) {
            coverList.add(cover);
            Glide.with(this)
                    .load(cover)
                    .into(imageViewCover);
        }

        if (!TextUtils.isEmpty(videoCover)) {
            videoView = new TalentVideoAddView(this);
            videoView.setCover(videoCover);
            videoView.setDescription(videoDescription);
            // Inserting at childCount - 1 places the view before the last child of layoutWorks, so
            // that child stays at the bottom.
            layoutWorks.addView(videoView, layoutWorks.getChildCount() - 1);
            // A video with no pictures turns the add button into "add pictures"; the empty-state
            // layout is hidden either way.
            if (pictures.isEmpty()) {
                textViewAdd.setText("添加图片");
                textViewAdd.setVisibility(View.VISIBLE);
            }
            layoutAdd.setVisibility(View.GONE);
        }

        // Runs after the video block, so with both present the picture view follows the video view
        // and neither branch shows textViewAdd.
        if (!pictures.isEmpty()) {
            pictureView = new TalentPictureAddView(this);
            pictureView.setPicture(pictures);
            pictureView.setDescription(pictureDescription);
            layoutWorks.addView(pictureView, layoutWorks.getChildCount() - 1);
            if (videoView == null) {
                textViewAdd.setText("添加视频");
                textViewAdd.setVisibility(View.VISIBLE);
            }
            layoutAdd.setVisibility(View.GONE);
        }
    }

    @Click({R.id.textView_talent_add_video,
            R.id.textView_talent_add_picture,
            R.id.textView_talent_add,
            R.id.textViewRight,
            R.id.layout_talent_cover})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_talent_cover:
                // Single-image pick for the cover, with the current cover preselected.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 1, true, coverList, 16, 9), COVER);
                break;
            case R.id.textViewRight:
                // Checked in order: a cover first, then at least one of video or pictures; a
                // failure shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(cover)) {
                    WgUtils.showToast("请设置封面");
                    return;
                }
                if (videoView == null && pictureView == null) {
                    WgUtils.showToast("请添加视频或图片");
                    return;
                }
                // The views may have been edited since launch, so the latest cover and text are
                // read back instead of trusting the incoming extras.
                if (videoView != null) {
                    videoCover = videoView.getCover();
                    videoDescription = videoView.getDescription();
                }
                if (pictureView != null) {
                    pictureDescription = pictureView.getDescription();
                }
                // Result keys repeat the extra names the activity reads, so the caller can start
                // it again with the same values; deleted parts go back as null.
                Intent result = new Intent();
                result.putExtra("cover", cover);
                result.putExtra("video", video);
                result.putExtra("videoCover", videoCover);
                result.putExtra("videoDescription", videoDescription);
                result.putExtra("resolution", resolution);
                result.putExtra("pictures", pictures);
                result.putExtra("pictureDescription", pictureDescription);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.textView_talent_add_video:
                startActivityForResult(BGAVideoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 1, videoList), VIDEO);
                break;
            case R.id.textView_talent_add_picture:
                // Up to nine pictures with the current ones preselected; the result replaces the
                // whole list instead of appending.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 9, true, pictures, 16, 9), PICTURE);
                break;
            case R.id.textView_talent_add:
                // textViewAdd only offers what is missing, so a null videoView means the video
                // picker, otherwise the picture picker.
                if (videoView == null) {
                    startActivityForResult(BGAVideoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 1, videoList), VIDEO);
                } else {
                    startActivityForResult(BGAPhotoPickerActivity.newIntent(this
                            , AppSettings.CACHE_DIRECTORY
                            , 9
                            , true
                            , pictures
                            , 16
                            , 9), PICTURE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any Bitmap posted on the default bus becomes the current video's cover image.
     */
    @Subscribe
    public void onEvent(Bitmap bitmap) {
        videoView.setCover(bitmap);
    }

    @Subscribe
    public void onEvent(TalentVideoEvent event) {
        switch (event.getCheckId()) {
            case R.id.textView_talent_video_cover_set:
                // Started without a request code, so its outcome never reaches onActivityResult; a
                // new cover can only arrive through the Bitmap event above.
                Intent intent = new Intent(this, ReleaseVideoCoverActivity_.class);
                intent.putExtra("path", video);
                startActivity(intent);
                break;
            case R.id.imageView_talent_video_delete:
                // Deleting clears the view and every video field, so a later save returns null for
                // all video keys.
                layoutWorks.removeView(videoView);
                videoView = null;
                videoList.clear();
                videoCover = null;
                video = null;
                videoDescription = null;
                // With nothing left the empty-state layout returns; if pictures remain, the add
                // button offers a video instead.
                if (pictureView == null) {
                    layoutAdd.setVisibility(View.VISIBLE);
                    textViewAdd.setVisibility(View.GONE);
                } else {
                    textViewAdd.setText("添加视频");
                    textViewAdd.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(TalentPictureEvent event) {
        switch (event.getCheckId()) {
            case R.id.imageView_talent_picture_add:
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY, 9, true, pictures, 16, 9), PICTURE);
                break;
            case R.id.imageView_talent_picture_delete:
                // Mirrors the video delete: clears the pictures and their description, then
                // restores the empty state or offers pictures again.
                layoutWorks.removeView(pictureView);
                pictureView = null;
                pictures.clear();
                pictureDescription = null;
                if (videoView == null) {
                    layoutAdd.setVisibility(View.VISIBLE);
                    textViewAdd.setVisibility(View.GONE);
                } else {
                    textViewAdd.setText("添加图片");
                    textViewAdd.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves all state unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case COVER:
                // The cover picker allows one image, so the first selection becomes the cover.
                coverList = new ArrayList<>(BGAPhotoPickerActivity.getSelectedImages(data));
                cover = coverList.get(0);
                Glide.with(this)
                        .load(cover)
                        .into(imageViewCover);
                break;
            case PICTURE:
                // The picture view is created on the first pick only; later picks reuse it and
                // swap in the new list.
                layoutAdd.setVisibility(View.GONE);
                if (pictureView == null) {
                    pictureView = new TalentPictureAddView(this);
                    layoutWorks.addView(pictureView, layoutWorks.getChildCount() - 1);
                }
                pictures = new ArrayList<>(BGAPhotoPickerActivity.getSelectedImages(data));
                pictureView.setPicture(pictures);
                if (videoView == null) {
                    textViewAdd.setText("添加视频");
                    textViewAdd.setVisibility(View.VISIBLE);
                } else {
                    textViewAdd.setVisibility(View.GONE);
                }
                break;
            case VIDEO:
                layoutAdd.setVisibility(View.GONE);
                videoList = new ArrayList<>(BGAPhotoPickerActivity.getSelectedImages(data));
                video = videoList.get(0);
                // createVideoThumbnail returns null when the file cannot be decoded, which the
                // check below relies on.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video, MediaStore.Video.Thumbnails.MINI_KIND);
                // A video without a thumbnail cannot be read, so it is not taken
                if (bitmap == null) {
                    WgUtils.showToast("无法读取该视频");
                    videoList.clear();
                    video = null;
                    // The empty-state layout was hidden above, so it is shown again unless a
                    // picture view is present.
                    if (pictureView == null) {
                        layoutAdd.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Resolution comes from the thumbnail's pixel size, not from the video's own
                // metadata.
                resolution = Utils.getVideoResolution(bitmap.getWidth(), bitmap.getHeight());
                videoView = new TalentVideoAddView(this);
                videoView.setCover(bitmap);
                layoutWorks.addView(videoView, layoutWorks.getChildCount() - 1);
                if (pictureView == null) {
                    textViewAdd.setText("添加图片");
                    textViewAdd.setVisibility(View.VISIBLE);
                } else {
                    textViewAdd.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
