/*
 * Extends the library photo picker for new trends and carries an optional label through it.
 * newIntent builds the library's intent, points it at this subclass and adds the label. When the
 * user confirms, the pictures are not returned to a caller; ReleasePictureActivity is started with
 * them and the same label.
 */
package com.quavoria.module.release.picture;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.module.label.data.model.LabelsResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker of a new trend: the chosen pictures go on to ReleasePictureActivity, with the
 * label the trend is posted into (null for none).
 */
public class PicturePickerActivity extends BGAPhotoPickerActivity {

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, boolean pauseOnScroll,
                                   ArrayList<String> selectedImages, int cropWidth, int cropHeight,
                                   LabelsResponse label) {
        // The library intent already carries the picker options, and only its target class is
        // replaced.
        Intent intent = BGAPhotoPickerActivity.newIntent(context, imageDir, maxChooseCount, pauseOnScroll,
                selectedImages, cropWidth, cropHeight);
        intent.setClass(context, PicturePickerActivity.class);
        intent.putExtra("label", label);
        return intent;
    }

    @Override
    protected void returnSelectedImages(ArrayList<String> selectedImages) {
        Intent intent = new Intent(this, ReleasePictureActivity_.class);
        // The pictures go under the picker's own key, so ReleasePictureActivity reads them back
        // with BGAPhotoPickerActivity.getSelectedImages.
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra("label", getIntent().getSerializableExtra("label"));
        startActivity(intent);
        // The picker closes so that going back from the release screen skips it.
        finish();
    }
}
