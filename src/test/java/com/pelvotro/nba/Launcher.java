/*
 * Boots the app under Robolectric against a local back end, follows whichever activities get
 * started for about three seconds, then dumps the last screen reached as text and as a PNG of its
 * decor view. start() does the whole run and calls the recursive printTexts walker on the decor
 * view.
 */
package com.pelvotro.nba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.nba.activities.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackEnd;

/**
 * The start command (README): does Robolectric's part of starting the app. With the stand-in back
 * end up, it opens SplashActivity, follows the screens the app starts, then prints the screen it
 * reaches (the activity and its visible texts) and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The back end gets the same base URL that the app reads from R.string.api_base_url, so
        // the app's requests reach it.
        BackEnd backEnd = new BackEnd(RuntimeEnvironment.getApplication().getString(R.string.api_base_url), "stubs/server/data.json").start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each of the 30 turns moves the main looper's clock on by 100 ms and also sleeps 100 ms
        // of real time, about 3 s of each in total. The real sleep gives work on other threads
        // time to finish. Only the newest activity is polled: if splash starts login on turn 5,
        // later turns poll login.
        for (int turn = 0; turn < 30; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // One started intent is popped per turn, so a second intent from the same turn is
            // picked up on the next turn.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                // The class is loaded from the intent's component name so that any activity can be
                // built, and the intent is passed on so its extras reach that activity.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, started).setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);

        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        backEnd.stop();
    }

    /**
     * Walks depth first and prints the text of every visible TextView, including subclasses such
     * as buttons and edit fields. An INVISIBLE or GONE view cuts off its whole subtree.
     */
    public static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint only when the text is empty; the hint may be null, which the
            // next check covers.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
