/*
 * Exposes only a name, the one value callers can read from such items.
 */
package unnamed;

/**
 * An item that a selection matches by its name.
 */
public interface NamedItem {
    String getName();
}
