package com.quavoria.main;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Web page of a banner or subject: the "title" extra goes to the toolbar, the "url" extra to the
 * WebView. Links stay inside the WebView.
 */
@EActivity(R.layout.event_detail_activity)
public class EventDetailActivity extends BaseActivity {

  @ViewById
  Toolbar toolbar;
  @ViewById
  TextView textViewTitle;
  @ViewById(R.id.webView_event_detail)
  WebView webView;

  @Extra
  String title;
  @Extra
  String url;

  @AfterViews
  void initViews() {
    initToolbar(toolbar);
    textViewTitle.setText(title);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    if (url != null) {
      webView.loadUrl(url);
    }
  }
}
