/*
 * Both methods build the same intent through notification, so receivers read NOTIFICATION_TYPE and
 * NOTIFICATION_MESSAGE whichever path it came by.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelvotro.nba.utils.AppController;

/**
 * Hands a notification (a type and a message) to the screens. logEvent reaches the resumed
 * activities (ActivityBase), dispatchEvent the resumed fragments (BaseFragment).
 */
public class EventLogger {

    public static final String ACTION = "com.karvy.runnerboys.NOTIFICATION_RECEIVER";

    public static Intent notification(String type, String message) {
        return new Intent(ACTION).putExtra("NOTIFICATION_TYPE", type).putExtra("NOTIFICATION_MESSAGE", message);
    }

    public static void logEvent(String type, String message) {
        Context context = AppController.getAppContext();
        // A system broadcast limited by setPackage to this app, so only this app's receivers get
        // it.
        context.sendBroadcast(notification(type, message).setPackage(context.getPackageName()));
    }

    public static void dispatchEvent(String type, String message) {
        // Stays in this process and is delivered later on the main thread, not during this call.
        LocalBroadcastManager.getInstance(AppController.getAppContext()).sendBroadcast(notification(type, message));
    }
}
