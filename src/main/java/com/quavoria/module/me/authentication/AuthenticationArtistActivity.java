/*
 * Collects an artist's real name, introduction and proof pictures and submits them as an
 * ArtistRequest. Pictures come back from the photo picker in onActivityResult; they replace mPaths
 * and are shown in the grid. submit validates, uploads every path through UploadChain and, once
 * the ids are back, joins them into the request and calls the presenter. authenticationResult ends
 * with the shared submitted dialog.
 */
package com.quavoria.module.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.me.authentication.data.model.ArtistRequest;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.quavoria.module.me.order.IntervenePictureAdapter;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 艺人认证页: real name, introduction and up to 3 pictures, uploaded before the request is sent.
 */
@EActivity(R.layout.me_authentication_artist_activity)
public class AuthenticationArtistActivity extends BaseActivity implements AuthenticationArtistContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.editText_authentication_artist_name)
    EditText editTextName;
    @ViewById(R.id.editText_authentication_artist_introduction)
    EditText editTextIntroduction;
    @ViewById(R.id.gridView_authentication_artist_picture)
    GridView gridViewPicture;

    @StringRes(R.string.me_authentication_artist)
    String title;
    @StringRes
    String submit;

    private AuthenticationArtistContract.Presenter mPresenter;
    /**
     * The picked paths, in the order the picker returned them; the list is also passed into the
     * picker intent each time it opens.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    private IntervenePictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so setPresenter has run before any click can call submit and before
        // onDestroy calls unSubscribe.
        new AuthenticationArtistPresenter(new AuthenticationSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText(title);
        textViewRight.setText(submit);
        adapter = new IntervenePictureAdapter(this);
        gridViewPicture.setAdapter(adapter);
        gridViewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell opens the picker; onActivityResult checks for the same request code.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(AuthenticationArtistActivity.this,
                        AppSettings.CACHE_DIRECTORY, 3, true, mPaths, 10, 10), 43780);
            }
        });
    }

    @Click(R.id.textViewRight)
    void submit() {
        // A fresh request is built on every submit from the current text fields.
        final ArtistRequest request = new ArtistRequest();
        request.setUserId(AppSettings.userId);
        request.setRealName(editTextName.getText().toString().trim());
        request.setIntroduction(editTextIntroduction.getText().toString().trim());
        // The name is required, then at least one picture; the introduction may be empty.
        if (TextUtils.isEmpty(request.getRealName())) {
            WgUtils.showToast("请输入真实姓名");
        } else if (mPaths.isEmpty()) {
            WgUtils.showToast("请上传证明图片");
        } else {
            showLoading();
            UploadChain chain = new UploadChain(new UploadChain.Callback() {
                @Override
                public void onUploaded(List<String> ids) {
                    // Example: ids "a" and "b" become "a,b".
                    request.setImages(TextUtils.join(",", ids));
                    mPresenter.authentication(request);
                }

                @Override
                public void onFailed() {
                    // No request is sent, and mPaths stays as picked, so submit can simply be
                    // pressed again.
                    stopLoading();
                    WgUtils.showToast("网络异常, 请稍后重试");
                }
            });
            for (String path : mPaths) {
                chain.addPicture(path);
            }
            chain.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片返回
        if (resultCode == RESULT_OK && data != null && requestCode == 43780) {
            // A new pick replaces the whole list rather than adding to it.
            mPaths.clear();
            mPaths.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
            adapter.setData(mPaths);
        }
    }

    @Override
    public void authenticationResult(Response<String> response) {
        stopLoading();
        if (response.isSuccess()) {
            // On failure only the loading view is removed.
            AuthenticationOrganizationFragment.showSubmitted(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit so its reply does not reach a destroyed activity.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(AuthenticationArtistContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
