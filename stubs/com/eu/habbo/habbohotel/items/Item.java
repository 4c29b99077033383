// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.items;

/** A base item, the kind of furni. */
public class Item {

    private final int id;

    public Item(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
