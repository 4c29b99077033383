// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.catalog;

import gnu.trove.map.hash.TIntObjectHashMap;

public class CatalogPage {

    private final TIntObjectHashMap<CatalogItem> catalogItems = new TIntObjectHashMap<>();

    public TIntObjectHashMap<CatalogItem> getCatalogItems() {
        return this.catalogItems;
    }
}
