/*
 * Holds the adapter's items together with a separate list of chosen ones for subclasses that bind
 * the views. The selection is seeded from names matched at construction, then changed one item at
 * a time by toggleSelection and read back by isSelected.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckableListAdapter extends RecyclerView.Adapter {

    public List items;
    public List selectedItems;

    public CheckableListAdapter(List items, List selectedItems) {
        this.items = items;
        this.selectedItems = new ArrayList();
        // The selection starts empty and is filled only from matches against the items passed in
        // above.
        selectItemsByNames(selectedItems);
    }

    /**
     * Each item whose getName equals a given name is selected and added to ItemRegistry. A name
     * listed twice selects that item twice, and a non-NamedItem throws on the cast.
     */
    public final void selectItemsByNames(List<String> selectedItems) {
        if (selectedItems == null) return;
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < selectedItems.size(); j++) {
                if (((NamedItem)items.get(i)).getName().equals(selectedItems.get(j))) {
                    this.selectedItems.add(items.get(i));
                    ItemRegistry.getInstance().add((NamedItem) items.get(i));
                }
            }
        }
    }

    public boolean isSelected(NamedItem item) {
        return selectedItems.contains(item);
    }

    /**
     * remove drops one entry, so an item selected twice stays selected after one toggle.
     */
    public void toggleSelection(NamedItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

}
