/*
 * Fills in the static settings that the library and the screens read, sets up the event bus, the
 * chat profile provider and activity tracking, and then requests the backend constants. The
 * Application's onCreate runs before any activity, so these values are set before the first
 * screen. Activities are tracked from creation to destruction, so onTerminate can finish each one
 * that is still open before it kills the process.
 */
package com.quavoria;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import cn.leancloud.chatkit.LCChatKit;

import com.quavoria.module.leancloud.CustomUserProvider;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.data.model.ConstantsResponse;
import com.quavoria.setting.data.source.ConstantSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.setting.BaseAppSettings;
import com.fenlaro.library.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sets what the library and the screens read before the first screen starts.
 */
public class MyApplication extends Application {

    /**
     * 打开的页面, finished by onTerminate (MainActivity's double back)
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        BaseAppSettings.applicationContext = getApplicationContext();
        // FLAG_DEBUGGABLE is set only for debuggable builds, so LogUtils prints only from those.
        BaseAppSettings.isLoggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppSettings.width = getResources().getDisplayMetrics().widthPixels;
        // getCacheDir creates the folders; the ad image is only a path here, and the file is not
        // created.
        AppSettings.CACHE_DIRECTORY = FileUtils.getCacheDir(this, "image");
        AppSettings.adImageFile = new File(FileUtils.getCacheDir(this, "ad"), "ad_image");

        try {
            // The generated subscriber index must be installed before anything calls
            // EventBus.getDefault(); once a default bus exists, installDefaultEventBus throws.
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // already installed by an earlier Application in this process (tests)
            Log.w("MyApplication", e.getMessage());
        }

        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());

        // Only activities created after this registration are tracked.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        loadConstants();
    }

    /**
     * 后台常量 (图片/视频前缀, 新版本); MainActivity's update check reads them
     */
    private void loadConstants() {
        // The request runs on an IO thread and its result is handled on the main thread, so
        // AppSettings.constants is only written there. Code that reads it before the answer
        // arrives sees the earlier value.
        new ConstantSource().getConstants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ConstantsResponse>() {
                    @Override
                    public void onResult(Response<ConstantsResponse> response) {
                        // On failure or an empty result the old constants stay as they are.
                        if (response.isSuccess() && response.getResult() != null) {
                            AppSettings.constants = response.getResult();
                        } else {
                            Log.w("MyApplication", "constants not loaded");
                        }
                    }
                });
    }

    /**
     * 退出应用: finishes every open screen and ends the process
     */
    @Override
    public void onTerminate() {
        // The loop runs over a copy, so removals from activities by the lifecycle callbacks cannot
        // disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        super.onTerminate();
        // The process ends after the framework's own termination step.
        Process.killProcess(Process.myPid());
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The list keeps creation order and is emptied again only through onActivityDestroyed
            // or onTerminate.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
