/*
 * Holds a shared string constant whose value is null.
 */
package unnamed;

public class Constants {
  public static final String DEFAULT_VALUE = null;
}
