/*
 * Registers notificationReceiver with the local broadcast manager in onResume and removes it in
 * onPause, so a fragment gets notifications only while resumed and misses any sent while it is
 * paused. Subclasses receive each one by overriding onNotificationReceived.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Shared base for the fragments. While resumed, it hands each EventLogger.dispatchEvent
 * notification to onNotificationReceived.
 */
public class BaseFragment extends Fragment {

    /**
     * One receiver per fragment instance, so the register and unregister calls pair on the same
     * object.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("NOTIFICATION_TYPE");
            // The subclasses switch on the type, which a null would break.
            if (type != null) {
                // A missing message arrives as null, so overrides must allow for it.
                onNotificationReceived(type, intent.getStringExtra("NOTIFICATION_MESSAGE"));
            }
        }
    };

    /**
     * Subclasses override this to react to a notification type. The base version handles none.
     */
    public void onNotificationReceived(String type, String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filters on the same action that EventLogger.notification puts on every intent.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver, new IntentFilter(EventLogger.ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, on the same receiver object.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
    }
}
