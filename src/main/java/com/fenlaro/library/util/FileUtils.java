package com.fenlaro.library.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.ObjectInputStream;

public class FileUtils {

    /**
     * @return the sub directory of the app's (external if present) cache, created if missing
     */
    public static File getCacheDir(Context context, String sub) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Reads a serialized object the app ships in its assets.
     *
     * @return the object, null if it cannot be read
     */
    public static Object file2Object(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(context.getAssets().open(name))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e("FileUtils", "file2Object " + name, e);
            return null;
        }
    }
}
