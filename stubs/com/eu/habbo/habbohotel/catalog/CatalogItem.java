// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.catalog;

import com.eu.habbo.habbohotel.items.Item;

import java.util.Arrays;
import java.util.List;

public class CatalogItem {

    private final boolean limited;
    private final List<Item> baseItems;

    public CatalogItem(boolean limited, Item... baseItems) {
        this.limited = limited;
        this.baseItems = Arrays.asList(baseItems);
    }

    public List<Item> getBaseItems() {
        return this.baseItems;
    }

    public boolean isLimited() {
        return this.limited;
    }
}
