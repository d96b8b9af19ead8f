/*
 * Keeps selected items in one registry that is made on the first request; add appends in call
 * order and keeps duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The one record of selected items, in the order they were selected.
 */
public class ItemRegistry {

    public static ItemRegistry instance;
    public final List<NamedItem> items = new ArrayList<>();

    /**
     * Synchronized, so two threads making the first call cannot create two registries.
     */
    public static synchronized ItemRegistry getInstance() {
        if (instance == null) {
            instance = new ItemRegistry();
        }
        return instance;
    }

    public void add(NamedItem item) {
        items.add(item);
    }
}
