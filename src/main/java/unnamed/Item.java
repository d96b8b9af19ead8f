package unnamed;

/**
 * Marks the items an ItemsProvider gives.
 */
public interface Item {
}
