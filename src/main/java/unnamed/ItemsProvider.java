package unnamed;

import java.util.Collection;

/**
 * Provides a collection of items.
 */
public interface ItemsProvider {
    /**
     * Returns the items.
     */
    Collection<? extends Item> getItems();
}
