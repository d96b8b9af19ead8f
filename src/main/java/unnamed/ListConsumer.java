package unnamed;

import java.util.List;

/**
 * Generic over T, so one callback shape serves any item type.
 */
public interface ListConsumer<T> {

    /**
     * Callback that carries a list of items.
     */
    void onItemsLoaded(List<T> items);

}
