package unnamed;

/**
 * Identifies the window a view is attached to; equal identities mean the same window.
 */
public interface WindowIdentity {
}
