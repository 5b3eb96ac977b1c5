/*
 * Host activity for editing a talent, built around one fragment. On first creation it adds a new
 * fragment built from the "talentId" extra; after recreation it reuses the one the fragment
 * manager restored. It then wires a presenter with the talent and home sources to that fragment.
 * It passes photo picker and talent type results to the fragment, and it uses the back key to
 * close the fragment's city and unit pickers.
 */
package com.quavoria.module.release.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.talent.data.source.ReleaseTalentSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_talent_activity)
public class EditTalentActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    /**
     * Typed as the generated fragment subclass, because that type provides newInstance and is what
     * the container holds.
     */
    private EditTalentFragment_ myFragment;
    @AfterViews
    void initViews() {
        textViewTitle.setText("编辑才艺");
        initToolbar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager has already restored the fragment, so looking it
        // up first avoids adding a second copy.
        myFragment = (EditTalentFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_release_talent_container);
        if (myFragment == null){
            myFragment = EditTalentFragment_.newInstance(getIntent().getStringExtra("talentId"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_release_talent_container);
        }
        // A presenter is built on every onCreate, including when the fragment was restored rather
        // than newly created.
        new EditTalentPresenter(new ReleaseTalentSource(), new HomeSource(), myFragment);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored before the request code is
        // checked.
        if (resultCode != RESULT_OK || data == null)
            return;
        // 43780: photo picker result, 3405: talent type result
        if (requestCode == EditTalentFragment.PICTURE) {
            myFragment.addImages(BGAPhotoPickerActivity.getSelectedImages(data));
        }else if (requestCode == EditTalentFragment.TALENT_TYPE){
            myFragment.setTalentType(data.getExtras());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // If either picker is showing, Back dismisses both and consumes the key; otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (myFragment.cityPicker.isShowing() || myFragment.unitPicker.isShowing())) {
            myFragment.cityPicker.dismiss();
            myFragment.unitPicker.dismiss();
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }
}
