/*
 * Shows the pictures passed in the "Images" extra in a pager, starting at the one given by
 * "currentItem". A "n/total" title follows the page the user is on, and the back text closes the
 * screen.
 */
package com.quavoria.module.release.picture;

import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen pages over the local pictures of "Images", from "currentItem".
 */
@EActivity(R.layout.release_picture_preview_activity)
public class ImagePreviewActivity extends BaseActivity {
    @Extra("Images")
    ArrayList<String> images;
    @Extra("currentItem")
    int currentItem;
    @ViewById(R.id.textView_release_preview_title)
    TextView textViewTitle;
    @ViewById
    ImagePreviewView imagePreview;

    @AfterViews
    void initViews() {
        // The title is set here directly because the page listener below is added after the first
        // page is chosen. For example, currentItem 0 with 3 images gives "1/3".
        textViewTitle.setText((currentItem + 1) + "/" + images.size());
        imagePreview.setDataNet(images, true, currentItem);
        imagePreview.setOnChangeListener(new ImagePreviewView.OnChangeListener() {
            @Override
            public void onChange(int curItem) {
                // The page index is zero-based, so page 2 of 5 shows "3/5".
                textViewTitle.setText((curItem + 1) + "/" + images.size());
            }
        });
    }

    @Click(R.id.textView_release_preview_back)
    void back() {
        finish();
    }
}
