/*
 * Declares a logging sink with a generic log call that takes an int priority, one named method per
 * level, and a check of whether a tag logs at a level.
 */
package unnamed;

/**
 * Only warn and error have no overload that takes a Throwable.
 */
public interface LogWriter {
  void log(int priority, String tag, String msg);

  void verbose(String tag, String msg);

  void verbose(String tag, String msg, Throwable t);

  boolean isLoggable(String tag, int level);

  void debug(String tag, String msg);

  void debug(String tag, String msg, Throwable t);

  void info(String tag, String msg);

  void info(String tag, String msg, Throwable t);

  void warn(String tag, String msg);

  void error(String tag, String msg);
}
