/*
 * Hosts the four bottom tabs and swaps their fragments into one container as the radio group's
 * selection changes, whether from a tap, a "module" extra in a new intent or a TurnEvent posted on
 * EventBus. On first layout it also tries a stored-token login, requests permissions and, when the
 * server reports a newer APK version, prompts to download or install it. The release button opens
 * a person or organization popup with immersive layout for logged-in users. On the main tabs, a
 * back press exits only when it comes within two seconds of the previous one.
 */
package com.quavoria.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.account.LoginDialog;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.discover.NewDiscoverFragment_;
import com.quavoria.module.follow.FollowFragment_;
import com.quavoria.module.follow.FollowPresenter;
import com.quavoria.module.follow.data.source.FollowSource;
import com.quavoria.module.home.NewHomeFragment_;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.me.MeFragment_;
import com.quavoria.module.me.MePresenter;
import com.quavoria.module.me.data.source.MeSource;
import com.quavoria.module.release.OrganizationReleasePopup;
import com.quavoria.module.release.PersonReleasePopup;
import com.quavoria.module.release.picture.data.model.TrendsReleaseEvent;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.WgPermissionUtils;
import com.quavoria.setting.update.UpdateUtil;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.AppUtils;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.LogUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;
import com.fenlaro.library.view.UpdateDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.main_activity)
public class MainActivity extends BaseActivity {

  /**
   * Public aliases for the bottom radio button ids, in the form the "module" extra and TurnEvent
   * targets take.
   */
  public static final int MAIN_HOME = R.id.radioButton_main_home;
  public static final int MAIN_FOLLOW = R.id.radioButton_main_follow;
  public static final int MAIN_DISCOVER = R.id.radioButton_main_discover;

  public static final int MAIN_ME = R.id.radioButton_main_me;
  @ViewById(R.id.frame_main_container)
  FrameLayout container;
  @ViewById(R.id.radioButton_main_home)
  RadioButton radioButtonHome;
  @ViewById(R.id.radioButton_main_follow)
  RadioButton radioButtonFollow;


  @ViewById(R.id.radioGroup_main)
  RadioGroup radioGroup;


  /**
   * Set by the checked-change listener and cleared by the home click handler; it tells a switch
   * onto home apart from a re-tap of home.
   */
  private boolean hasChanged;
  /**
   * Tab id shown on first layout; onNewIntent overwrites it with the intent's "module" extra,
   * which is -1 when the extra is absent.
   */
  private int module = R.id.radioButton_main_home;

  private PersonReleasePopup personPopup;
  private OrganizationReleasePopup organizationPopup;

  private LoginDialog dialog;

  /**
   * Positions passed to this adapter are radio button ids, not 0-based indexes, so getItem maps
   * each id to its tab fragment and any unknown id falls back to home.
   */
  FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
    @Override
    public BaseFragment getItem(int checkedId) {
      BaseFragment fragment;
      switch (checkedId) {
        case R.id.radioButton_main_home:
          fragment = NewHomeFragment_.newInstance();
          break;
        case R.id.radioButton_main_discover:
          fragment = NewDiscoverFragment_.newInstance();
          break;
        case R.id.radioButton_main_follow:
          fragment = FollowFragment_.newInstance();
          break;
        case R.id.radioButton_main_me:
          fragment = MeFragment_.newInstance();
          break;
        default:
          fragment = NewHomeFragment_.newInstance();
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return 4;
    }
  };

  private UpdateDialog updateDialog;
  private CustomDialog installDialog;
  private String apkPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AVAnalytics.trackAppOpened(getIntent());

    personPopup = new PersonReleasePopup(this);
    organizationPopup = new OrganizationReleasePopup(this);
    dialog = new LoginDialog(this);
    new FollowPresenter(new FollowSource(), new HomeSource(), FollowFragment_.newInstance());
    new MePresenter(new HomeSource(), new MeSource(), MeFragment_.newInstance());
    // Pairs with the unregister in onDestroy so the bus drops its reference to this activity when
    // it is destroyed.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    module = intent.getIntExtra("module", -1);
    // Checking the button fires the group's listener, which switches the fragment and sets
    // hasChanged; an absent extra (-1) leaves the current tab as it is.
    if (module != -1) {
      ((RadioButton) findViewById(module)).setChecked(true);
    }
  }

  @AfterViews
  void initView() {
    // Runs before the listener is attached, so this first switch does not set hasChanged.
    switchFragment(module);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switchFragment(checkedId);
        hasChanged = true;
      }
    });

    // A stored token with no active login triggers a token login at startup.
    if (!LoginUtils.isLogin() && (!TextUtils.isEmpty(WgUtils.getSettingsString("token")))) {
      LoginUtils.tokenin();
    }
    WgPermissionUtils.requestPermissions(this);


    // Proceeds only when server constants are loaded and their APK version is above the installed
    // version code, e.g. 13 against 12.
    if (!(AppSettings.constants == null || AppSettings.constants.getApkVersion() <= AppUtils.getAppVersionCode(this))) {
      // The file name ends in the target version, e.g. version 13 gives a name ending in _13.apk
      // under the "apk" cache folder, so a package already downloaded for that version can be
      // found and installed without downloading again.
      apkPath = FileUtils.getCacheDir(this, "apk").getAbsolutePath() + File.separator + "chunyang_" + AppSettings.constants.getApkVersion() + ".apk";
      Log.d("SettingFragment", "update  ApkPath: " + apkPath);

      updateDialog = new UpdateDialog(this, new UpdateDialog.OnUpdateClickListener() {
        @Override
        public void onUpdateClick() {
          // Checks the file at click time, since a download may have finished after the dialog was
          // built.
          File installFile = new File(apkPath);
          if (installFile.exists()) {
            UpdateUtil.getDefalut(MainActivity.this).installAPK(apkPath, MainActivity.this);
          } else {
            UpdateUtil.getDefalut(MainActivity.this).download();
          }
        }
      });


      // When a "DownloadId" setting is stored, no update or install prompt is shown at all.
      if (!WgUtils.contains("DownloadId")) {
        // A force-update flag of "1" shows the update dialog with cancelling disabled even if the
        // package is already on disk; its click still installs an existing file instead of
        // downloading.
        if ("1".equals(AppSettings.constants.getApkForceUpdate())) {

          updateDialog.setNoCancel();
          updateDialog.setVersion(AppSettings.constants.getApkVersionName());
          updateDialog.setContent(AppSettings.constants.getApkUpdateLog());
          updateDialog.show();
        } else {
          // For an optional update, an already downloaded package gets an install prompt instead
          // of a download prompt.
          if (new File(apkPath).exists()) {

            installDialog = new CustomDialog(this, 3, null, new CustomDialog.ConfirmButtonOnClickListener() {
              @Override
              public void confirmButtonOnClick() {
                UpdateUtil.getDefalut(MainActivity.this).installAPK(apkPath, MainActivity.this);
              }
            });

            installDialog.setTitle("已准备好新版本安装包是否立即安装?");
            installDialog.setPositiveText("立即安装");
            installDialog.setNegativeText("稍后再说");
            installDialog.show();
          } else {
            updateDialog.setVersion(AppSettings.constants.getApkVersionName());
            updateDialog.setContent(AppSettings.constants.getApkUpdateLog());
            updateDialog.show();
          }
        }
      }
    }
  }


  private void initDialog() {


    updateDialog = new UpdateDialog(this, new UpdateDialog.OnUpdateClickListener() {
      @Override
      public void onUpdateClick() {
        UpdateUtil.getDefalut(MainActivity.this).download();
      }
    });

    installDialog = new CustomDialog(this, 3, null, new CustomDialog.ConfirmButtonOnClickListener() {
      @Override
      public void confirmButtonOnClick() {
        UpdateUtil.getDefalut(MainActivity.this).installAPK(apkPath, MainActivity.this);
      }
    });

    installDialog.setTitle("已准备好新版本安装包是否立即安装?");
    installDialog.setPositiveText("立即安装");
    installDialog.setNegativeText("稍后再说");
  }

  @Click({R.id.radioButton_main_home, R.id.btn_main_release, R.id.radioButton_main_follow})
  void release(View view) {

    switch (view.getId()) {
      case R.id.radioButton_main_home:
        // On a tab change the checked-change listener runs before this click handler, so
        // hasChanged is true and nothing scrolls; tapping home while it is already selected leaves
        // the flag false and scrolls home to the top. The flag is then reset for the next tap.
        if (!hasChanged)
          NewHomeFragment_.newInstance().scroll2Top();
        hasChanged = false;
        break;
      case R.id.btn_main_release:
        // Users who aren't logged in are sent to login instead of seeing a popup.
        if (!LoginUtils.isLogin()) {
          LoginUtils.checkAndLogin(this);
        } else {
          // Authentication type 2 selects the organization popup; any other value gets the person
          // popup.
          if (AppSettings.authenticationType == 2) {
            showPopup(view, organizationPopup);
            organizationPopup.showButton();
          } else {
            showPopup(view, personPopup);
            personPopup.showButton();
          }
        }
        break;
      default:
        break;
    }
  }

  public void showPopup(View anchor, PopupWindow popupWindow) {
    // Shown unfocusable first so the full-screen layout flags can be set on its content before it
    // takes focus, then made focusable so it accepts input; each update applies the focus change
    // to the open window.
    popupWindow.setFocusable(false);
    popupWindow.update();
    popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    fullScreenImmersive(popupWindow.getContentView());
    popupWindow.setFocusable(true);
    popupWindow.update();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Re-applies the layout flags whenever the window regains focus, e.g. after a dialog or popup
    // closes.
    if (hasFocus) {
      fullScreenImmersive(getWindow());
    }
  }

  public void fullScreenImmersive(Window window) {
    if (window != null) {
      fullScreenImmersive(window.getDecorView());
    }
  }

  public void fullScreenImmersive(View view) {
    // Below Lollipop the view is left unchanged; above it, content is laid out behind the system
    // bars and stays stable as they show or hide.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      view.setSystemUiVisibility(uiOptions);
    }
  }

  public void notFullScreenImmersive(View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag fullScreenImmersive set.
      int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
      view.setSystemUiVisibility(uiOptions);
    }
  }

  private void switchFragment(int checkedId) {
    // FragmentPagerAdapter tags each fragment by its item id, which here is the radio id: the
    // first call for an id creates the fragment through getItem and adds it, later calls re-attach
    // the existing one.
    Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(container, checkedId);
    mFragmentPagerAdapter.setPrimaryItem(container, 0, fragment);
    // The adapter only queues its fragment transaction; finishUpdate commits it.
    mFragmentPagerAdapter.finishUpdate(container);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * ASYNC string events are delivered on a background thread, so this handler must not touch
   * views.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEvent(String event) {
    Log.d("event<ASYNC<<<", event);
  }

  @Subscribe
  public void onEvent(TrendsReleaseEvent event) {
    Log.e("MainActivity", "ToFollow");
  }

  /**
   * The target must be the id of a RadioButton in this layout; checking it switches the tab
   * through the group listener.
   */
  @Subscribe
  public void onEvent(TurnEvent event) {
    ((RadioButton) findViewById(event.getTarget())).setChecked(true);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    LogUtils.i("backPressed**************");
  }

  /**
   * -1 means no back press has been recorded yet.
   */
  private long lastBackPressTime = -1;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    LogUtils.i("onKeyDown**********");
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The video player is offered the back press first; only when it returns false does the exit
      // logic run.
      if (!JCVideoPlayer.backPress()) {
        // A second press within 2000 ms of the recorded one calls onTerminate; the first press, or
        // one more than 2000 ms later, shows the hint toast and records its time. E.g. presses at
        // 10,000 and 11,500 ms terminate, while 10,000 and 12,500 ms just show the toast again.
        if (lastBackPressTime == -1 ? false : !((System.currentTimeMillis() - lastBackPressTime) > 2000)) {
          if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            getApplication().onTerminate();
          }
        } else {
          Toast.makeText(MainActivity.this, "再点一次返回键退出", Toast.LENGTH_SHORT).show();
          lastBackPressTime = System.currentTimeMillis();
        }
      }
      // Back is consumed here in every case, so this key never reaches the default handling in
      // super.onKeyDown.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards each result to both the share and the third-party login helpers so either can act
    // on its own request codes.
    ShareUtils.onActivityResult(this, requestCode, resultCode, data);
    LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
  }

}
