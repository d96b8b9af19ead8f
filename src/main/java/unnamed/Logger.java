/*
 * Writes debug and error lines to Android's log, tagged with the package name of the given
 * context, so that context must not be null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Log lines for the background tasks, under the app's package name as tag.
 */
public class Logger {

    public static void log(Context context, String message) {
        Log.d(context.getPackageName(), message);
    }

    public static void logError(Context context, String message, Throwable error) {
        Log.e(context.getPackageName(), message, error);
    }

    /**
     * Rethrows error unchecked, wrapping a checked one, so the caller's failure is not lost.
     */
    public static void logError(Throwable error) {
        // This overload writes nothing and never returns; a null error is wrapped as well, which
        // ends in a RuntimeException with no cause.
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }
}
