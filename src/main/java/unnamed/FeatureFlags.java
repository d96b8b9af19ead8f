/*
 * Holds one global mutable flag, false until assigned, read through isEnabled.
 */
package unnamed;

public class FeatureFlags {
  public static boolean enabled;

  public static boolean isEnabled() {
    return enabled;
  }
}
