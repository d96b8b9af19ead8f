package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debugging log stopwatch class. Logs verbose messages with the elapsed time since {@link #start()}
 * was called. Nothing is measured or logged unless logging is enabled at the VERBOSE level.
 *
 * <code><pre>
 * LogStopwatch logTimer = new LogStopwatch("My log message", "TAG"):
 *
 * ...
 *
 * logTimer.start(); // Restart the message timer.
 *
 * ...
 *
 * // Stop the timer and log the elapsed time.
 * logTimer.stop();
 * </pre></code>
 *
 */
public class LogStopwatch {
    /** Log tag, defined by the user. */
    public final String tag;

    /** The log message label, defined by the user. */
    public final String label;

    /** The start time to track the elapsed time. */
    public long startTime;

    /** Last captured elapsed time. */
    public long elapsedTime;

    /** Early indicator if the logging was disabled. */
    public final boolean loggingDisabled;

    public LogStopwatch(final String messageLabel, final String logTag) {
        label = messageLabel;
        tag = logTag;
        // Read once at construction; later log-level changes do not affect this instance.
        loggingDisabled = !Log.isLoggable(tag, Log.VERBOSE);
    }

    public final void logElapsed() {
        Log.v(tag, label + ": " + elapsedTime + "ms");
    }

    /**
     * Starts the stopwatch. Resets the elapsed time and marks the start time so that {@link #stop()}
     * can log the elapsed time between {@link #start()} and {@link #stop()}.
     */
    public synchronized void start() {
        // When verbose logging was off at construction, both start and stop do nothing.
        if (loggingDisabled) {
            return;
        }
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not skew
        // the result.
        startTime = SystemClock.elapsedRealtime();

        // Start with a zero elapsed time.
        elapsedTime = 0;
    }

    /**
     * Stops the stopwatch if the stopwatch hasn't already been stopped. Captures the elapsed time
     * and logs it.
     */
    public synchronized void stop() {
        if (loggingDisabled) {
            return;
        }

        // Zero means not yet stopped since start. A run under 1 ms also leaves zero, so a second
        // stop would log again.
        if (elapsedTime != 0) {
            // If stop had already been called once for this 'begin', do nothing.
            return;
        }

        elapsedTime = SystemClock.elapsedRealtime() - startTime;
        logElapsed();
    }
}
