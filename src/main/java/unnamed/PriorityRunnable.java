package unnamed;

/**
 * Implementation of {@link Runnable} that sets the thread priority to background on the thread
 * that will run it.
 */
public abstract class PriorityRunnable implements Runnable {
  @Override
  public final void run() {
    // Applied to the running thread before runWork, so all work runs at background priority.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    runWork();
  }

  /**
   * Run the code of this thread in here.
   */
  public abstract void runWork();
}
