/*
 * Checks where the splash screen sends the user once its delay has passed. Without a stored user
 * it opens the login screen, and once "user_id" is stored in PrefUtils it opens the menu.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensLoginWithoutUserAndMenuWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper clock by two seconds lets the splash's delayed navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Stores a user ID so the second splash finds a logged-in user.
        PrefUtils.put("user_id", 7);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
