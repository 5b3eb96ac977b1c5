/*
 * Builds a video post from text, one video with a cover, and labels. A video arrives from the
 * arguments or from the host activity through setVideo. setVideo makes a default cover from a
 * thumbnail, and a frame posted on EventBus can replace it. Either cover is saved to a file in the
 * background. submit uploads the cover if there is one, then the video, and passes the ids to the
 * presenter, whose result comes back through showResult. The fragment stays registered on EventBus
 * from onCreate to onDestroy.
 */
package com.quavoria.module.release.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAAsyncTask;
import cn.bingoogolapple.photopicker.util.BGASaveCroppedTask;

import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.label.LabelSelectActivity_;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.release.picture.ReleasePictureActivity;
import com.quavoria.module.release.picture.ReleasePictureContract;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.module.release.picture.data.model.TrendsReleaseEvent;
import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布视频动态: text, one video with its cover (a frame picked in ReleaseVideoCoverActivity) and
 * labels; cover and video go up through OssService, then dynamic/create.
 */
@EFragment(R.layout.release_video_fragment)
public class ReleaseVideoFragment extends BaseFragment implements ReleasePictureContract.View {
    /**
     * Started through the fragment itself, so the label result comes back to this fragment's
     * onActivityResult.
     */
    private static final int LABEL = 0x3b1;
    /**
     * The host activity hands the picker's result back through setVideo.
     */
    static final int VIDEO = 48920;

    @ViewById(R.id.editText_release_video_text)
    EditText editTextText;
    @ViewById(R.id.imageView_release_video_cover)
    ImageView imageViewCover;
    @ViewById(R.id.textView_release_video_cover)
    TextView textViewCoverSet;
    @ViewById(R.id.textView_release_video_label)
    TextView textViewLabel;

    private ReleasePictureContract.Presenter mPresenter;
    /**
     * Local path of the chosen video; submit refuses to run while it is empty.
     */
    private String video;
    /**
     * Path of the saved cover; it stays null until the background save finishes.
     */
    private String coverPath;
    /**
     * Taken from the thumbnail's size, and left unchanged when no thumbnail can be made.
     */
    private String resolution = "";
    private ArrayList<LabelsResponse> labels = new ArrayList<>();
    /**
     * The label passed in by the caller, which is selected at start and also handed to the label
     * screen.
     */
    private LabelsResponse extraLabel;

    /**
     * Packs the preset label and the already-picked videos into arguments, so they survive
     * recreation.
     */
    public static ReleaseVideoFragment_ newInstance(LabelsResponse label, ArrayList<String> videos) {
        Bundle args = new Bundle();
        args.putSerializable("label", label);
        args.putStringArrayList("videos", videos);
        ReleaseVideoFragment_ fragment = new ReleaseVideoFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers early so a cover frame posted later reaches onEvent, and is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        extraLabel = (LabelsResponse) getArguments().getSerializable("label");
        if (extraLabel != null) {
            labels.add(extraLabel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view, which leaves inflating the layout to the generated subclass.
        return null;
    }

    @AfterViews
    void initViews() {
        showLabels();
        ArrayList<String> videos = getArguments().getStringArrayList("videos");
        // The video == null check keeps a video already set through setVideo from being replaced
        // by the original arguments.
        if (video == null && videos != null && !videos.isEmpty()) {
            setVideo(videos);
        }
    }

    public void setVideo(ArrayList<String> videos) {
        // Only the first path is used.
        video = videos.get(0);
        // Clears the old cover at once, so a submit made before the new cover is saved does not
        // send the previous video's cover.
        coverPath = null;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            // The resolution comes from the thumbnail's pixel size, not from the video's metadata.
            resolution = Utils.getVideoResolution(bitmap.getWidth(), bitmap.getHeight());
            setCover(bitmap);
        }
        // The cover-frame option is shown only once a video exists, because the cover screen needs
        // its path.
        textViewCoverSet.setVisibility(View.VISIBLE);
    }

    /**
     * The frame picked in ReleaseVideoCoverActivity.
     */
    @Subscribe
    public void onEvent(Bitmap bitmap) {
        // Receives any Bitmap posted on the default EventBus while this fragment is registered.
        setCover(bitmap);
    }

    private void setCover(Bitmap bitmap) {
        // Saves the bitmap to a file in the background; coverPath is set only in onPostExecute,
        // once the save has finished.
        new BGASaveCroppedTask(new BGAAsyncTask.Callback<String>() {
            @Override
            public void onPostExecute(String path) {
                coverPath = path;
                // The view can be gone by the time the save finishes.
                if (imageViewCover != null) {
                    Glide.with(ReleaseVideoFragment.this).load(path).into(imageViewCover);
                }
            }

            @Override
            public void onTaskCancelled() {
            }
        }, getActivity()).setBitmapAndPerform(bitmap);
    }

    @Click({R.id.imageView_release_video_cover, R.id.textView_release_video_cover,
            R.id.textView_release_video_label, R.id.textView_release_video_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_release_video_cover:
                // Started on the activity rather than the fragment, so the activity gets the
                // result under VIDEO.
                getActivity().startActivityForResult(BGAVideoPickerActivity.newIntent(getActivity(),
                        AppSettings.CACHE_DIRECTORY, 1, null), VIDEO);
                break;
            case R.id.textView_release_video_cover:
                Intent cover = new Intent(getActivity(), ReleaseVideoCoverActivity_.class);
                cover.putExtra("path", video);
                startActivity(cover);
                break;
            case R.id.textView_release_video_label:
                Intent intent = new Intent(getActivity(), LabelSelectActivity_.class);
                // Passes the preset label and the current selection, so the label screen opens
                // with both already set.
                intent.putExtra("extraLabel", extraLabel);
                intent.putExtra("selected", labels);
                startActivityForResult(intent, LABEL);
                break;
            case R.id.textView_release_video_submit:
                submit();
                break;
        }
    }

    /**
     * Cover first (when there is one), then the video.
     */
    private void submit() {
        if (TextUtils.isEmpty(video)) {
            WgUtils.showToast("请选择视频");
            return;
        }
        showLoading();
        // Fixed before anything is queued, so the index used below matches what was actually
        // added.
        final boolean hasCover = coverPath != null;
        UploadChain chain = new UploadChain(new UploadChain.Callback() {
            @Override
            public void onUploaded(List<String> ids) {
                // With a cover the ids are [c, v], so the cover is c and the video is v. Without
                // one the ids are [v], so the cover is null and the video is v. The presenter must
                // be set before this runs.
                mPresenter.upLoad(new UpLoadRequest(AppSettings.userId, editTextText.getText().toString().trim(),
                        hasCover ? ids.get(0) : null, null, ReleasePictureActivity.labelIds(labels), "2",
                        ids.get(ids.size() - 1)));
            }

            @Override
            public void onFailed() {
                stopLoading();
                WgUtils.showToast("网络异常, 请稍后重试");
            }
        });
        if (hasCover) {
            chain.addPicture(coverPath);
        }
        // The video is always queued last, so the last id is the video.
        chain.addVideo(video, resolution).start();
    }

    private void showLabels() {
        textViewLabel.setText(ReleasePictureActivity.labelText(labels));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LABEL && resultCode == Activity.RESULT_OK && data != null) {
            // Replaces the whole selection with the list returned by the label screen, which can
            // drop the preset label.
            labels = (ArrayList<LabelsResponse>) data.getSerializableExtra("selected");
            showLabels();
        }
    }

    @Override
    public void showResult(Response<String> response) {
        stopLoading();
        if (response.isSuccess()) {
            WgUtils.showToast("发布成功");
            EventBus.getDefault().post(new TrendsReleaseEvent());
            // On success other screens are told about the new post and the host closes; on failure
            // it stays open so the user can retry.
            getActivity().finish();
        } else {
            WgUtils.showToast("发送失败, 请稍后重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed fragment no longer receives posted bitmaps.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            // Cancels the presenter's pending requests, so no result arrives at a destroyed view.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setPresenter(ReleasePictureContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
