// Stand-in for the picker fork's activity.BGAVideoPickerActivity: the photo picker over the device's movie and camera folders.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BGAVideoPickerActivity extends BGAPhotoPickerActivity {

    /** The chosen paths come back under EXTRA_SELECTED_IMAGES, as from the photo picker. */
    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<String> selectedVideos) {
        Intent intent = new Intent(context, BGAVideoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedVideos);
        return intent;
    }

    @Override
    protected List<File> getMediaDirs() {
        return Arrays.asList(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    @Override
    protected boolean isMediaFile(String lowerCaseName) {
        return lowerCaseName.matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)");
    }

    @Override
    protected String getMediaName() {
        return "视频";
    }
}
