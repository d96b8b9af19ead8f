/*
 * Base class for the app's Robolectric tests. Before each test it starts a BackEnd on the app's
 * API address with a data file; after it, it stops that back end and the request queue and drops
 * the shared LocalBroadcastManager. Static helpers drive the screens: waitFor runs the main looper
 * until a condition holds, next follows started activities, type and click work on views by id,
 * shown and alertMessage find dialogs, and login goes through LoginActivity into MenuActivity.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.utils.AppController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;

/**
 * Runs each test against a fresh stand-in back end, on the address the app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public BackEnd backEnd;

    @Before
    public void startBackEnd() throws Exception {
        // The android classes read the time from Robolectric's clock: set it to the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The result of start is kept so that tests can read its data and stopBackEnd can stop it.
        backEnd = new BackEnd(RuntimeEnvironment.getApplication().getString(R.string.api_base_url), "stubs/server/data.json").start();
    }

    /**
     * Robolectric neither pauses a test's screens nor clears the support library's statics, so
     * the next test gets a LocalBroadcastManager without this test's fragments.
     */
    @After
    public void stopBackEnd() throws Exception {
        backEnd.stop();
        // The queue may be null, so it is checked before it is stopped.
        if (AppController.getInstance().requestQueue != null) {
            AppController.getInstance().requestQueue.stop();
        }
        // Setting the private static mInstance to null by reflection makes the next getInstance
        // build a new manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until condition holds: replies arrive
     * from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall time, separate from the looper clock that idleFor
        // advances.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes; fail throws, which ends the loop.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The real sleep gives background threads time to post their replies before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for from to start an activity, checks its class and starts it. The system's permission
     * dialog, which a page asks for while the reply that starts the screen may still be on its way,
     * is passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Drains the queued starts: a permission request is dropped and the loop goes on,
            // while the first other intent ends the wait and stays in started[0].
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup brings the activity up through create, start and resume to a visible state, using
        // the intent that started it.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // A wrong id fails here with a clear assertion rather than with a NullPointerException in
        // setText.
        assertNotNull(field);
        field.setText(text);
    }

    public static void click(View root, int id) {
        // Idling before runs pending work so the view is in its current state; idling after runs
        // whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that no other start of an activity of type is waiting. */
    public static void assertNoMore(Class<? extends Activity> type) {
        for (Intent more; (more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // A start with no component is compared as null, so an implicit intent never matches
            // and is simply skipped.
            assertNotEquals(type.getName(), more.getComponent() == null ? null : more.getComponent().getClassName());
        }
    }

    /** Waits for a showing dialog of type, with view id unless id is 0, and returns the newest. */
    public static <T extends Dialog> T shown(Class<T> type, int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks back from the last shown dialog and stops at the first match, so the newest
            // wins over older dialogs that are still showing.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog dialog = dialogs.get(i);
                if (type.isInstance(dialog) && dialog.isShowing() && (id == 0 || dialog.findViewById(id) != null)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits for an alert to show and returns its message. */
    public static String alertMessage() {
        // Alert dialogs show their message in the view android.R.id.message; a dialog without that
        // view would throw here.
        TextView message = shown(AlertDialog.class, 0).findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Logs in through the login screen and opens the menu it starts. */
    public static MenuActivity login(String employeeId, String password) {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), employeeId, password);
    }

    public static MenuActivity login(LoginActivity login, String employeeId, String password) {
        // Fields are looked up from the window's decor view, which holds the whole screen content.
        View root = login.getWindow().getDecorView();
        type(root, R.id.user_name, employeeId);
        type(root, R.id.password, password);
        click(root, R.id.login);
        MenuActivity menu = next(login, MenuActivity.class);
        // The reply reached the login screen once: it started one menu.
        assertNoMore(MenuActivity.class);
        return menu;
    }
}
