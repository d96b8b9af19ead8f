/*
 * Exercises session handling around authenticated requests: logout confirmation, renewal of an
 * expired token for a GET, a JSON POST and a form POST, a user id that does not match the token, a
 * missing token, and no network. Each test logs in first, then changes PrefUtils or connectivity
 * before building a fresh activity, so that activity's first request meets the altered session.
 * visits and pressDialogButton are shared static helpers.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.SplashActivity;
import com.pelvotro.nba.activities.TaskUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeFragment;
import unnamed.PrefUtils;

public class SessionTest extends AppTest {

    public static HomeFragment visits(MenuActivity menu) {
        // The cast throws ClassCastException if the menu frame holds any other fragment.
        return (HomeFragment) menu.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    public static void pressDialogButton(int which) {
        shown(AlertDialog.class, 0).getButton(which).performClick();
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() {
        MenuActivity menu = login("EMP001", "welcome123");
        menu.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        assertEquals("Are you sure you want to Logout?", alertMessage());
        // Cancelling leaves the session alone, so the id stored by login is still there.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, PrefUtils.getInt("user_id", 0));

        menu.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        alertMessage();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(menu, LoginActivity.class);
        assertEquals(0, PrefUtils.getInt("user_id", 0));
        assertNull(PrefUtils.getString("ATHERIZATION_TOKEN", null));
        // A fresh splash after logout must go to login, which shows that splash sees the cleared
        // session.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginActivity.class);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheGetSentAgain() {
        login("EMP001", "welcome123");
        // The first authorised request now fails. The list filling up and the stored token
        // changing show that the token was renewed and the request sent again.
        PrefUtils.put("ATHERIZATION_TOKEN", "expired");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = visits(menu).recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotEquals("expired", PrefUtils.getString("ATHERIZATION_TOKEN", null));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheJsonPostSentAgain() {
        MenuActivity menu = login("EMP001", "welcome123");
        PrefUtils.put("ATHERIZATION_TOKEN", "expired");
        // The toast appears only if the retried post succeeds.
        click(visits(menu).rootView, R.id.on_leave);
        waitFor(() -> "Your leave for today is recorded".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheFormPostSentAgain() {
        login("EMP001", "welcome123");
        PrefUtils.put("ATHERIZATION_TOKEN", "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskUpdateActivity.class)
                .putExtra("BUNDLE_CUSTOMER_DATA", "{\"id\":5,\"editable\":true,\"target_date\":\"24/12/2026\"}");
        TaskUpdateActivity task = Robolectric.buildActivity(TaskUpdateActivity.class, intent).setup().get();
        click(task.getWindow().getDecorView(), R.id.update);
        // The activity finishes once the response arrives, so the toast is checked after that.
        waitFor(task::isFinishing);
        assertEquals("The target date has been updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenOfAnotherUserLogsOut() {
        login("EMP001", "welcome123");
        // The stored id no longer matches the user the token was issued for, so the app logs out
        // and clears the id to 0.
        PrefUtils.put("user_id", 8);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        next(menu, LoginActivity.class);
        assertEquals("This session belongs to another user. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefUtils.getInt("user_id", 0));
    }

    @Test
    public void noTokenShowsTheSessionExpiredAlertThenLogsOut() {
        login("EMP001", "welcome123");
        // With no token, the session-expired alert appears when the menu is built, and confirming
        // it leads to login.
        PrefUtils.put("ATHERIZATION_TOKEN", null);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("Session Exp", alertMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(menu, LoginActivity.class);
    }

    @Test
    public void noNetworkShowsTheNetworkAlert() {
        login("EMP001", "welcome123");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is what the app's network check sees as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals("Please check your internet connection and try again.", alertMessage());
    }
}
