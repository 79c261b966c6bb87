package com.renlalio.avorl;

import java.util.Collections;
import java.util.List;

/**
 * Interface to load and save list items.
 */
public interface ItemStore {

    /**
     * Items store singleton.
     * Always loads no items and ignores items to save.
     */
    ItemStore EMPTY = new ItemStore() {
        // Collections.emptyList() is immutable, so callers must not add to the returned list.
        @Override
        public List<Item> loadItems(ItemKey key) {
            return Collections.emptyList();
        }

        // Saved items are dropped, and a later loadItems still returns an empty list.
        @Override
        public void saveItems(ItemKey key, List<Item> items) {
            // No implementation
        }
    };

    /**
     * Loads list items.
     *
     * @param key the key the items belong to.
     * @return the list of saved items
     */
    List<Item> loadItems(ItemKey key);

    /**
     * Saves list items.
     *
     * @param key   the key the items belong to.
     * @param items list items to save.
     */
    void saveItems(ItemKey key, List<Item> items);
}
