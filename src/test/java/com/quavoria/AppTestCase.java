package com.quavoria;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenlaro.library.setting.BaseAppSettings;
import com.fenlaro.library.util.WgUtils;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.discover.NewDiscoverFragment;
import com.quavoria.module.follow.FollowFragment;
import com.quavoria.module.home.NewHomeFragment;
import com.quavoria.module.me.MeFragment;
import com.quavoria.setting.AppSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import backend.Backend;
import rx.plugins.RxJavaHooks;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the app under Robolectric against the backend replacement, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static Backend backend;

    /** Runs in the sandbox before the Application starts, so Constant points at the replacement. */
    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void resetState() {
        backend.reset();
        RxJavaHooks.reset();
        AppSettings.userId = "";
        AppSettings.mobile = "";
        AppSettings.authenticationType = 0;
        BaseAppSettings.userCookie = null;
        BaseAppSettings.loginHeaderParam = "";
        // the tab fragments are process-wide singletons; an earlier test's main screen (never destroyed) holds them
        for (Class<?> tab : new Class<?>[]{NewHomeFragment.class, NewDiscoverFragment.class, FollowFragment.class, MeFragment.class}) {
            ReflectionHelpers.setStaticField(tab, "instance", null);
        }
    }

    /** Logs in a seed user (1 person, 2 organisation; backend README) the way a second start does: tokenin. */
    protected static void logIn(int seedUser) {
        WgUtils.setSettingsString("token", "seed-token-" + seedUser);
        LoginUtils.tokenin();
        waitUntil(LoginUtils::isLogin);
    }

    /** Writes a 1x1 PNG under the name into the directory and returns its path, as a picker would hand it on. */
    protected static String picture(File directory, String name) throws IOException {
        File file = new File(directory, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        return file.getAbsolutePath();
    }

    /** Measures and lays the view out 720 pixels wide and the given height, as a window would. */
    protected static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** One layout pass of the activity's window: pagers and lists create their rows (the looper's clock runs no frames by itself). */
    protected static void layOut(Activity activity) {
        layOut(activity.getWindow().getDecorView(), 1280);
        waitUntil(() -> true);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds: answers arrive from worker threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
