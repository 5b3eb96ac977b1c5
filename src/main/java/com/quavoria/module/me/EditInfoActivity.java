/*
 * Hosts the profile-editing fragment under a toolbar whose right-hand text saves. onCreate reuses
 * the fragment already in the container or adds a new one built from the userId extra, then
 * creates an EditInfoPresenter with its data sources and that fragment. Toolbar save clicks,
 * picked photos and the back key are passed on to the fragment, which owns the pickers and the
 * submit logic.
 */
package com.quavoria.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.data.source.MeSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * ClassTitle：EditInfoActivity
 */
@EActivity(R.layout.me_info_activity)
public class EditInfoActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById
    TextView textViewRight;

    @StringRes(R.string.save)
    String save;

    private EditInfoFragment_ myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy.
        myFragment = (EditInfoFragment_) getSupportFragmentManager().findFragmentById(R.id.frame_me_info_container);

        if (myFragment == null){
            myFragment = EditInfoFragment_.newInstance(getIntent().getStringExtra("userId"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), myFragment, R.id.frame_me_info_container);
        }

        // setPresenter
        new EditInfoPresenter(new MeSource(), new HomeSource(), myFragment);
    }

    @AfterViews
    void initViews(){
        initToolbar(toolbar);
        textViewTitle.setText("编辑资料");
        textViewRight.setText(save);
    }

    @Click(R.id.textView_toolbar_right)
    void save(){
        myFragment.submit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored; only the request code matched
        // below is handled.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 照片选择返回
                case 43780:
                    // The images selected in the photo picker are handed to the fragment.
                    myFragment.addImages(BGAPhotoPickerActivity.getSelectedImages(data));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back while any of the three pickers is showing dismisses all of them and returns true,
        // consuming the key so the activity stays open; any other key, or back with no picker
        // showing, gets normal handling. The fragment's pickers must already exist when a key
        // arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK && (myFragment.cityPicker.isShowing() || myFragment.sexPicker.isShowing() || myFragment.timePicker.isShowing())) {//点击物理返回键且有picker显示
            myFragment.cityPicker.dismiss();
            myFragment.timePicker.dismiss();
            myFragment.sexPicker.dismiss();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
