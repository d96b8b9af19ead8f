/*
 * Runnable that logs a time-based roll over and asks the RollingFile to roll over, calling
 * cancelRollOver when rollOver returns false. Exceptions from either call are logged rather than
 * thrown out of run.
 */
package unnamed;

import android.content.Context;

public class LogRollOverTask implements Runnable {

    public final Context context;
    public final RollingFile rollingFile;

    public LogRollOverTask(Context context, RollingFile rollingFile) {
        this.context = context;
        this.rollingFile = rollingFile;
    }

    @Override
    public void run() {
        try {
            Logger.log(context, "Performing time based file roll over.");

            if (!rollingFile.rollOver()) {
                rollingFile.cancelRollOver();
            }
        } catch(Exception e) {
            Logger.logError(context, "Failed to roll over file", e);
        }
    }

}
