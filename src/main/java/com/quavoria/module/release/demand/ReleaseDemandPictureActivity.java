/*
 * Edits a list of promotional pictures shown in a three-column grid whose first item fills a whole
 * row. The list arrives as the path extra and is handed to ReleaseDemandPictureAdapter by
 * reference, so the adapter's delete buttons remove from that same list. The add button opens the
 * photo picker while fewer than nine pictures are held, and picked files are appended as
 * local-path pictures. The confirm button returns the adapter's list as the path result.
 */
package com.quavoria.module.release.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_demand_picture_activity)
public class ReleaseDemandPictureActivity extends BaseActivity {
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.recyclerView_demand_picture)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter after setData, so removals made in the adapter show up here and in
     * the nine-picture check.
     */
    @Extra("path")
    ArrayList<AnnunciateDetailResponse.Picture> mPaths = new ArrayList<>();
    GridLayoutManager layoutManager;
    ReleaseDemandPictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        textViewTitle.setText("编辑宣传图片");
        textViewRight.setText("确定");
        initToolbar(toolbar);

        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all three spans, giving one large picture above rows of three
                // smaller ones.
                return position == 0 ? 3 : 1;
            }
        });
        adapter = new ReleaseDemandPictureAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setData(mPaths);
    }


    @Click({R.id.textViewRight, R.id.textView_demand_picture_add})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_demand_picture_add:
                // The limit is checked before the picker opens; at nine or more, a toast is shown
                // instead.
                if (mPaths.size() < 9) {
                    Intent intent = BGAPhotoPickerActivity.newIntent(this,
                            AppSettings.CACHE_DIRECTORY, 1, true, null, 16, 9);
                    // 43780 is matched in onActivityResult to pick out the picker's result.
                    startActivityForResult(intent, 43780);
                } else {
                    WgUtils.showToast("最多添加9张");
                }
                break;

            case R.id.textViewRight:
                Intent intent = new Intent();
                intent.putExtra("path", adapter.getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 43780) {
                ArrayList<String> imgs = BGAPhotoPickerActivity.getSelectedImages(data);
                if (imgs != null) {
                    for (String path : imgs) {
                        // New pictures carry only a local path, with -1 and null for the other
                        // fields, so the adapter loads them from the file.
                        AnnunciateDetailResponse.Picture picture =
                                new AnnunciateDetailResponse.Picture(-1, null, path);
                        mPaths.add(picture);
                    }
                }
                // Calling setData again notifies the adapter that the list changed.
                adapter.setData(mPaths);
            }
        }
    }
}
