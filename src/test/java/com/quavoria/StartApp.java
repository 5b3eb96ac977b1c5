/*
 * Walks the real launch flow in Robolectric, one screen at a time. nextScreen advances the main
 * looper's clock and takes the intent the current activity started; that intent's activity is then
 * built, shown and, if it has a guide start button, clicked. The walk stops at the main screen or
 * after four follow-up screens, and on the main screen three tabs are clicked in turn. show waits
 * for worker answers, draws the window into a 720x1280 bitmap and prints the visible texts.
 */
package com.quavoria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.main.WelcomeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the launcher through the real Application against the backend
 * replacement, lets the welcome delay pass, follows each screen that opens and, on the main screen, each
 * tab; leaves a PNG of every screen under target/screens and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup carries the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        show(activity, "1-welcome");
        Intent next;
        int n = 2;
        // n starts at 2 and the loop runs only while n is below 6, so at most screens 2 to 5
        // follow the welcome screen. It also stops when nothing new was started.
        while ((next = nextScreen(activity)) != null && n < 6) {
            // The next activity is built from the class in the intent's component, and the intent
            // itself is passed on so that its extras arrive.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            waitUntil(() -> true);
            show(activity, n++ + "-" + activity.getClass().getSimpleName());
            if (activity instanceof com.quavoria.main.MainActivity) {
                break;
            }
            // A guide screen moves on only through this button, so it is clicked when present.
            View start = activity.findViewById(R.id.textView_guide_start);
            if (start != null) {
                start.performClick();
            }
        }
        if (activity instanceof com.quavoria.main.MainActivity) {
            // The home tab is not in the list; only discover, follow and me are clicked.
            int[] tabs = {R.id.radioButton_main_discover, R.id.radioButton_main_follow, R.id.radioButton_main_me};
            for (int tab : tabs) {
                activity.findViewById(tab).performClick();
                show(activity, n++ + "-main-" + activity.getResources().getResourceEntryName(tab));
            }
        }
    }

    private static Intent nextScreen(Activity activity) {
        // Moves the looper clock forward 3 seconds, enough for delayed starts such as the welcome
        // delay to fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Takes the started intent off the queue, so each intent is followed only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs the looper for about 1.5 seconds of real time, so answers from worker threads are
        // drawn before the capture.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            waitUntil(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640 dp screen at the xhdpi factor of 2.
        layOut(root, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + name + " (target/screens/" + name + ".png): " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden and gone subtrees, so only visible texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
