/*
 * Uploads a picture or video file to an OSS bucket on the backend's own host, as a lazily created
 * singleton. The caller registers completion and progress callbacks, then starts an upload. Each
 * upload gets a random object key and callback parameters, so that the server can record the
 * object together with its type, resolution and user. Only the most recent upload task is kept, so
 * it is the only one that cancelUpload can stop.
 */
package com.quavoria.setting.oss;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.fenlaro.library.setting.BaseAppSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 图片/视频上传 (Aliyun OSS). The bucket lives on the backend's own host, addressed path style:
 * PUT /quavoria/<image|video>/<uuid>.<ext>; the answer body {"success":true,"result":"<id>"} comes
 * back through PutObjectResult.getServerCallbackReturnBody(). Callbacks arrive off the main thread.
 */
public class OssService {

    private static final String BUCKET = "quavoria";
    private static final String ACCESS_KEY_ID = "quavoria";
    private static final String ACCESS_KEY_SECRET = "quavoria";

    private static OssService ossService;

    private OSS oss;
    private OSSAsyncTask task;
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    private OssService() {
        Uri base = Uri.parse(Constant.BASE_URL);
        String endpoint = base.getScheme() + "://" + base.getEncodedAuthority();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxErrorRetry(1);
        // With path-style access, the bucket goes into the request path instead of the host name.
        // The backend host is also put on the SDK's CNAME exclude list.
        conf.setPathStyleAccessEnable(true);
        conf.setCustomCnameExcludeList(Arrays.asList(base.getHost()));

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        // BaseAppSettings.applicationContext must already be set when getDefault is first called.
        oss = new OSSClient(BaseAppSettings.applicationContext, endpoint, credentialProvider, conf);
    }

    /**
     * Synchronized, so that two threads calling at once still create only one client.
     */
    public static synchronized OssService getDefault() {
        if (ossService == null) {
            ossService = new OssService();
        }
        return ossService;
    }

    /**
     * The callbacks are read when upLoadFile builds its request, so set them first. Because the
     * service is a shared singleton, the last caller's callbacks apply to every later upload.
     */
    public void setCallback(OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
                            OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.completedCallback = completedCallback;
        this.progressCallback = progressCallback;
    }

    /**
     * @param type       1 图片, 2 视频
     * @param resolution 视频分辨率, "" for pictures
     */
    public void upLoadFile(String path, int type, String resolution) {
        // The extension is taken only when the last "." comes after the last "/". For example,
        // "/sdcard/x.mp4" gives ".mp4", while "/sdcard/a.b/clip" gives "".
        String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
        // An example key is "video/" followed by 32 hex characters and ".mp4". Removing the dashes
        // from the UUID leaves 32 characters.
        String objectKey = (type == 2 ? "video/" : "image/") + UUID.randomUUID().toString().replace("-", "") + ext;
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, path);

        // 上传完成后由服务端回调, 返回媒体id
        Map<String, String> callbackParam = new HashMap<>();
        // The callback body asks the OSS server to post the object key, the size and the three
        // custom variables below to this address once the upload completes.
        callbackParam.put("callbackUrl", Constant.BASE_URL + "api/oss/v1/callback");
        callbackParam.put("callbackBody", "object=${object}&size=${size}&type=${x:type}"
                + "&resolution=${x:resolution}&userId=${x:userid}");
        request.setCallbackParam(callbackParam);
        Map<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:type", String.valueOf(type));
        callbackVars.put("x:resolution", TextUtils.isEmpty(resolution) ? "" : resolution);
        // This is "" when no user is logged in, and the server receives it as it is.
        callbackVars.put("x:userid", AppSettings.userId);
        request.setCallbackVars(callbackVars);

        request.setProgressCallback(progressCallback);
        Log.i("OssService", "upload " + path + " -> " + objectKey);
        // The returned task replaces any earlier one. Only this latest upload can be cancelled
        // afterwards.
        task = oss.asyncPutObject(request, completedCallback);
    }

    public void cancelUpload() {
        // Does nothing when no upload has started or the last one has already finished.
        if (task != null && !task.isCompleted()) {
            task.cancel();
        }
    }
}
