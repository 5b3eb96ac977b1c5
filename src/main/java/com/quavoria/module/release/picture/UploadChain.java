/*
 * Uploads queued files one at a time through the shared OssService and collects the id the server
 * returns for each. The count of ids received is also the index of the next file, so the order of
 * the ids matches the order the files were added. The first failure stops the chain, and either
 * result is posted to the main thread.
 */
package com.quavoria.module.release.picture;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavoria.setting.oss.OssService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads files one after another through OssService and hands their ids back in the same order,
 * on the main thread. Pictures go up as type 1, a video as type 2 with its resolution.
 */
public class UploadChain implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    public interface Callback {
        void onUploaded(List<String> ids);

        void onFailed();
    }

    /**
     * paths and types run in parallel, one entry per added file; ids grows by one per finished
     * upload.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    /**
     * Only the latest video's resolution is kept, and it is sent only with type 2 files.
     */
    private String resolution;

    public UploadChain(Callback callback) {
        this.callback = callback;
    }

    public UploadChain addPicture(String path) {
        paths.add(path);
        types.add(1);
        return this;
    }

    public UploadChain addVideo(String path, String resolution) {
        paths.add(path);
        types.add(2);
        this.resolution = resolution;
        return this;
    }

    public void start() {
        // The chain registers as the OssService callback before the first upload, so onSuccess and
        // onFailure receive the results.
        OssService.getDefault().setCallback(this, null);
        next();
    }

    private void next() {
        // With two pictures: ids is empty, so file 0 uploads; after its id arrives, size 1 starts
        // file 1; at size 2 the whole list is posted. An empty chain posts an empty list at once.
        int i = ids.size();
        if (i == paths.size()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback gets a copy, so it does not hold the chain's own list.
                    callback.onUploaded(new ArrayList<>(ids));
                }
            });
        } else {
            OssService.getDefault().upLoadFile(paths.get(i), types.get(i), types.get(i) == 2 ? resolution : "");
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        try {
            JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
            // Only a body whose "success" is true moves the chain on; a false flag or a body that
            // fails to parse falls through to failed.
            if (json.getBoolean("success")) {
                ids.add(json.getString("result"));
                next();
                return;
            }
        } catch (Exception e) {
            Log.e("UploadChain", e.toString());
        }
        // No further upload starts after a failure, so onFailed is reported once and onUploaded
        // never follows.
        failed();
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        Log.e("UploadChain", "upload failed: " + clientException + " " + serviceException);
        failed();
    }

    private void failed() {
        // OSS results are posted to the main looper so that callers can touch views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
