/*
 * Full-screen WebView that loads one bundled HTML page chosen by the type extra. The page can
 * close the activity through a JavaScript bridge.
 */
package com.quavoria.module.release.newTalent;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_talent_case_reference_activity)
public class NewTalentCaseReferenceActivity extends BaseActivity {

    /**
     * These are only compared with the type extra in initViews. A value matching none of them
     * loads no page and leaves the WebView empty.
     */
    public static final int INTRO = 389;
    public static final int ADVANTAGE = 203;
    public static final int CASE = 742;

    @ViewById(R.id.webView_talent_reference)
    WebView webView;

    @Extra("type")
    int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Script in the page reaches the bridge as window.Android. Only methods marked
        // @JavascriptInterface, here click, can be called from the page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        if (INTRO == type) {
            webView.loadUrl("file:///android_asset/service.html");
        } else if (ADVANTAGE == type) {
            webView.loadUrl("file:///android_asset/talentAdvantage.html");
        } else if (CASE == type) {
            webView.loadUrl("file:///android_asset/classicCase.html");
        }
    }

    class JavaScriptInterface {

        @JavascriptInterface
        public void click() {
            // Closes the screen when the page calls Android.click().
            finish();
        }
    }
}
