package unnamed;

import java.util.List;

public class ItemList {
    /**
     * Null until setItems is called; the setter keeps the caller's list itself, not a copy.
     */
    List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

}
