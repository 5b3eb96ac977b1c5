// Stand-in for the picker fork's util.BGASaveCroppedTask: writes a bitmap to a JPEG in the cache dir off the main thread.
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BGASaveCroppedTask extends BGAAsyncTask<Void, String> {

    private final File mDir;
    private Bitmap mBitmap;

    public BGASaveCroppedTask(Callback<String> callback, Context context) {
        super(callback);
        mDir = new File(context.getCacheDir(), "cropped");
    }

    /** Saves the bitmap (not recycled here) and calls back with the file's path, or onTaskCancelled on failure. */
    public void setBitmapAndPerform(Bitmap bitmap) {
        mBitmap = bitmap;
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        File file = new File(mDir, "cropped_" + System.currentTimeMillis() + ".jpg");
        mDir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException ignored) {
        }
        cancel(false);
        return null;
    }
}
