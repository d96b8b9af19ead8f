/*
 * Stand-in for the analytics service, which is not here: each call writes a log line instead of
 * reporting to it.
 */
package unnamed;

import android.util.Log;

public class AnalyticsTracker {

    public static void trackScreen(String screenName) {
        Log.i("AnalyticsTracker", "screen " + screenName);
    }

    public static void setUserEmail(String email) {
        Log.i("AnalyticsTracker", "user " + email);
    }
}
