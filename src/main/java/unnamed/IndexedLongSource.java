/*
 * Declares a single lookup from an int position to a long value.
 */
package unnamed;

/**
 * Long values by position.
 */
public interface IndexedLongSource {
    long valueAt(int index);
}
