package unnamed;

/**
 * Marks the handler a SequenceCursor carries along.
 */
public interface ItemHandler {
}
