/*
 * Downloads the latest installer named in AppSettings.constants through the system
 * DownloadManager, then opens the package installer on it. download writes to a temporary file and
 * stores the download id. It also registers a receiver that matches the completion broadcast
 * against that id, renames the file on success and starts installAPK. The stored id blocks a
 * second download until the receiver clears it.
 */
package com.quavoria.setting.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.quavoria.setting.AppSettings;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.WgUtils;

import java.io.File;

/**
 * 下载新版本安装包 (DownloadManager) 并安装
 */
public class UpdateUtil {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static UpdateUtil updateUtil;

    private Context mContext;
    private DownloadManager downloadManager;

    private UpdateUtil(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // activity.
        mContext = context.getApplicationContext();
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized UpdateUtil getDefalut(Context context) {
        if (updateUtil == null) {
            updateUtil = new UpdateUtil(context);
        }
        return updateUtil;
    }

    /**
     * The same file MainActivity checks: <cache>/apk/chunyang_<version>.apk
     */
    private File getApkFile() {
        // The file name includes the announced version number, so each version gets its own file.
        // AppSettings.constants must already be loaded.
        return new File(FileUtils.getCacheDir(mContext, "apk"), "chunyang_" + AppSettings.constants.getApkVersion() + ".apk");
    }

    /**
     * Downloads into a .tmp file, renamed when complete, so an existing apk is always whole.
     * "DownloadId" marks a download in progress until it ends.
     */
    public void download() {
        // Skips when there is no download address, or when an id is already stored, meaning
        // another download has not ended yet.
        if (TextUtils.isEmpty(AppSettings.constants.getApkAddress())
                || WgUtils.contains("DownloadId")) {
            return;
        }
        File apkFile = getApkFile();
        File tempFile = new File(apkFile.getPath() + ".tmp");
        // Removes a partial file left by an earlier run, so that DownloadManager can write to the
        // same path.
        tempFile.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AppSettings.constants.getApkAddress()));
        request.setTitle("新版本 " + AppSettings.constants.getApkVersionName());
        request.setDescription("正在下载新版本安装包");
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(tempFile));

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the flag-taking overload is used. EXPORTED lets the broadcast, which
        // DownloadManager sends from another process, reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(new CompleteReceiver(apkFile, tempFile), filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(new CompleteReceiver(apkFile, tempFile), filter);
        }
        // The receiver is registered before the request is enqueued, so even a very quick
        // completion finds it waiting. The id is saved for the receiver to compare against.
        WgUtils.setLong("DownloadId", downloadManager.enqueue(request));
        WgUtils.showToast("开始下载新版本");
    }

    public void installAPK(String apkPath, Context context) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A new task is needed because the context may be the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
    }

    private class CompleteReceiver extends BroadcastReceiver {

        private File apkFile;
        private File tempFile;

        CompleteReceiver(File apkFile, File tempFile) {
            this.apkFile = apkFile;
            this.tempFile = tempFile;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which does not match a stored id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Broadcasts for other downloads are ignored, and the receiver stays registered until
            // its own download ends.
            if (downloadId != WgUtils.getLong("DownloadId")) {
                return;
            }
            // Unregistering and clearing the stored id lets the next download call proceed.
            mContext.unregisterReceiver(this);
            WgUtils.clearDownloadId();

            // The status stays failed when the query returns no cursor or no row.
            int status = DownloadManager.STATUS_FAILED;
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
                cursor.close();
            }
            Log.i("UpdateUtil", "download " + downloadId + " status " + status);
            // The installer opens only after a successful download and a successful rename. A
            // failed rename is handled like a failed download: the temporary file is deleted and
            // the failure toast shown.
            if (status == DownloadManager.STATUS_SUCCESSFUL && tempFile.renameTo(apkFile)) {
                installAPK(apkFile.getAbsolutePath(), mContext);
            } else {
                tempFile.delete();
                WgUtils.showToast("新版本下载失败");
            }
        }
    }
}
