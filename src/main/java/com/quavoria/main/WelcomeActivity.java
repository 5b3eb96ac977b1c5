/*
 * Splash screen that starts a token login, clears the temp cache folder on a background thread
 * and, after two seconds, opens the guide on first launch, the ad screen when an ad image is
 * cached, or else the main screen. Tapping the version text skips the wait straight to the main
 * screen, and onDestroy cancels the pending message so no screen opens once the splash is gone.
 */
package com.quavoria.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.setting.AppSettings;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.fenlaro.library.util.AppUtils;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.LogUtils;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.WgUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.welcome_activity)
public class WelcomeActivity extends RxAppCompatActivity {

  @ViewById(R.id.imageView_welcome_logo)
  ImageView imageView;
  @ViewById(R.id.textVersion)
  TextView textViewVersion;

  /**
   * Runs off the main thread so deleting the folder doesn't hold up the splash; it is started once
   * in onCreate.
   */
  Thread deleteThread = new Thread(new Runnable() {
    @Override
    public void run() {
      FileUtils.delFolder(FileUtils.getCacheDir(WelcomeActivity.this, "temp").getAbsolutePath());
    }
  });


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LoginUtils.tokenin();
    ScreenUtils.noStatusBar(this);
    deleteThread.start();
    handler.sendEmptyMessageDelayed(1, 2000L);
  }

  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        // An empty stored versionName marks a first launch; storing the version code as text (e.g.
        // 12 as "12") makes later launches skip the guide.
        if (TextUtils.isEmpty(WgUtils.getSettingsString("versionName"))) {
          WgUtils.setSettingsString("versionName", AppUtils.getAppVersionCode(WelcomeActivity.this) + "");
          Intent intent = new Intent(WelcomeActivity.this, GuideActivity_.class);
          startActivity(intent);
        } else {
          // A zero-length file counts as no ad, so an empty image file never reaches the ad
          // screen.
          if (AppSettings.adImageFile.exists() && AppSettings.adImageFile.length() > 0) {
            Intent intent = new Intent(WelcomeActivity.this, AdImageActivity_.class);
            startActivity(intent);
          } else {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity_.class);
            startActivity(intent);
          }
        }
        LogUtils.i("handleMessage");

        finish();
      }
      if (msg.what == 2) {
      }
      super.handleMessage(msg);
    }
  };

  @AfterViews
  void init() {
    imageView.setImageResource(R.mipmap.welcome_logo);
    setVersionText();
  }

  private void setVersionText() {
  }

  @Click(R.id.textViewVersion)
  void click() {
    handler.removeMessages(1);
    startActivity(new Intent(WelcomeActivity.this, MainActivity_.class));
    finish();
  }

  @Override
  protected void onDestroy() {
    handler.removeMessages(1);
    super.onDestroy();
  }

}
