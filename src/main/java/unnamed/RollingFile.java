package unnamed;

import java.io.IOException;

/**
 * A file rolled over on a schedule.
 */
public interface RollingFile {

    /** Rolls the file over; false means that no further time-based roll over is wanted. */
    boolean rollOver() throws IOException;

    /** Cancels the scheduled roll overs. */
    void cancelRollOver();
}
