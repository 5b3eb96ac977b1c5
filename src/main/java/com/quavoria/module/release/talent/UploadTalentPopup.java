/*
 * Runs a full-screen popup that adds a work to a talent. The user enters a description and then
 * picks pictures or one video. The pickers report back through a headless PickFragment, which
 * calls upload. upload queues the files on an UploadChain, and for a video it queues a frame of
 * that video before it as the cover. When every file is up, release sends the description, ids,
 * cover and type, and on success posts EditTalentEvent and dismisses. The host activity must be a
 * FragmentActivity, and loading is shown only when it is a BaseActivity.
 */
package com.quavoria.module.release.talent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavoria.R;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.module.release.talent.data.model.EditTalentEvent;
import com.quavoria.module.release.talent.data.model.UploadWorksRequest;
import com.quavoria.module.release.talent.data.source.ReleaseTalentSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.WgUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds a work to a talent: a description, then pictures (up to 9) or one video from the pickers.
 * The files go up through UploadChain one after another (a video after a frame of it as cover), then
 * works/create saves the work and EditTalentEvent tells the talent screens to reload.
 */
public class UploadTalentPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Request codes for the two pickers; PickFragment tells video from pictures by comparing
     * against VIDEO.
     */
    private static final int PICTURE = 1, VIDEO = 2;
    private static final String TAG = "UploadTalentPopup";

    private Activity mActivity;
    private EditText editTextDescription;
    /**
     * Set by showButton and sent with the work, so it must be set before an upload finishes.
     */
    private String talentId;

    public UploadTalentPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.release_talent_upload_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        View view = getContentView();
        editTextDescription = (EditText) view.findViewById(R.id.editText_upload_description);
        view.findViewById(R.id.textView_upload_picture).setOnClickListener(this);
        view.findViewById(R.id.textView_upload_video).setOnClickListener(this);
        view.findViewById(R.id.textView_upload_cancel).setOnClickListener(this);
        // The translucent backdrop behind the popup's content.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    /**
     * Call after showAtLocation: the talent the work is added to.
     */
    public void showButton(String talentId) {
        this.talentId = talentId;
        // Clears the previous description, so a reused popup starts empty.
        editTextDescription.setText(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_upload_picture:
                // Allows up to 9 pictures from the photo picker.
                pick(BGAPhotoPickerActivity.newIntent(mActivity, AppSettings.CACHE_DIRECTORY, 9, true, null, 16, 9), PICTURE);
                break;
            case R.id.textView_upload_video:
                // Allows only one video, since upload uses only the first path in video mode.
                pick(BGAVideoPickerActivity.newIntent(mActivity, AppSettings.CACHE_DIRECTORY, 1, null), VIDEO);
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * The pickers answer through a fragment without a view, since a popup gets no results.
     */
    private void pick(Intent intent, int requestCode) {
        // The host must be a FragmentActivity, otherwise this cast throws.
        FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
        // The fragment is looked up by tag and reused, so repeated picks never stack up several
        // headless fragments.
        PickFragment fragment = (PickFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            // commitNow attaches the fragment at once; startActivityForResult on a fragment that
            // is not yet attached would throw.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        // Set again on every pick, so results go to this popup even when the fragment came from an
        // earlier one.
        fragment.popup = this;
        fragment.startActivityForResult(intent, requestCode);
    }

    void upload(final boolean video, List<String> selected) {
        // A cancelled or empty pick does nothing and shows no loading.
        if (selected == null || selected.isEmpty()) {
            return;
        }
        UploadChain chain = new UploadChain(new UploadChain.Callback() {
            @Override
            public void onUploaded(List<String> ids) {
                // the first id is the cover: the video's frame, or the first picture
                release(video ? ids.get(ids.size() - 1) : TextUtils.join(",", ids), ids.get(0), video);
            }

            @Override
            public void onFailed() {
                stopLoading();
                WgUtils.showToast(mActivity, "上传失败，请重试");
            }
        });
        if (video) {
            // a frame of the video goes up first as the work's cover
            String resolution = "";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(selected.get(0));
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (width != null && height != null) {
                    resolution = Utils.getVideoResolution(Integer.parseInt(width), Integer.parseInt(height));
                }
                Bitmap frame = retriever.getFrameAtTime();
                if (frame != null) {
                    File file = new File(AppSettings.CACHE_DIRECTORY, "works_cover_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // The cover is queued before the video, so it takes index 0 in the ids the
                    // chain returns.
                    chain.addPicture(file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Frees the retriever on every path, and an error while releasing it is only
                    // logged.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            chain.addVideo(selected.get(0), resolution);
        } else {
            for (String path : selected) {
                chain.addPicture(path);
            }
        }
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
        // Starts only after all files are queued and loading is shown; the callback then either
        // releases the work or stops loading.
        chain.start();
    }

    private void release(String ids, String cover, boolean video) {
        // The trimmed description is read when the files finish uploading, not when they were
        // picked.
        new ReleaseTalentSource().uploadWorks(new UploadWorksRequest(AppSettings.userId, talentId,
                editTextDescription.getText().toString().trim(), ids, cover, video ? "1" : "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        stopLoading();
                        // On a failed response loading stops, but the popup stays open and shows
                        // no message.
                        if (response.isSuccess()) {
                            WgUtils.showToast(mActivity, "上传成功");
                            // Tells the talent screens to reload now that a work has been added.
                            EventBus.getDefault().post(new EditTalentEvent());
                            dismiss();
                        }
                    }
                });
    }

    private void stopLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).stopLoading();
        }
    }

    /**
     * Has no view and exists only to receive the pickers' results for the popup.
     */
    public static class PickFragment extends Fragment {
        /**
         * Null after the fragment is recreated, in which case the result is dropped.
         */
        UploadTalentPopup popup;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results are ignored unless the user confirmed a pick and a popup is still attached.
            if (resultCode == Activity.RESULT_OK && data != null && popup != null) {
                popup.upload(requestCode == VIDEO, BGAPhotoPickerActivity.getSelectedImages(data));
            }
        }
    }
}
