/*
 * Shows the cached advertisement image full screen with no status bar, then opens the main screen
 * either after three seconds through the handler's message 0 or at once when skip is tapped. Both
 * paths meet in turnOff, which cancels the pending message so the main screen is started only
 * once.
 */
package com.quavoria.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavoria.R;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ad_iamge_activity)
public class AdImageActivity extends BaseActivity {


  @ViewById(R.id.imageView_ad_image)
  ImageView imageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.noStatusBar(this);
  }

  @AfterViews
  void initView() {
    // Disk caching is off so a new image written to the same file path is not served from Glide's
    // disk cache.
    Glide.with(this)
        .load(AppSettings.adImageFile)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(imageView);
    handler.sendEmptyMessageDelayed(0, 3000);
  }

  @Click(R.id.text_ad_skip)
  void click() {
    turnOff();
  }

  private void turnOff() {
    // Clearing the timer here keeps a skip tap from being followed by a second launch when the
    // delay ends.
    handler.removeMessages(0);
    startActivity(new Intent(AdImageActivity.this, MainActivity_.class));
    finish();
  }

  @Override
  protected void onDestroy() {
    handler.removeMessages(0);
    super.onDestroy();
  }

  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          turnOff();
          break;
        default:
          break;
      }
    }
  };
}
