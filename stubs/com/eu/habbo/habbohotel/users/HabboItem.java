// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.items.Item;

/** One piece of furni that a player owns. */
public class HabboItem {

    public final int userId;
    public final Item baseItem;

    public HabboItem(int userId, Item baseItem) {
        this.userId = userId;
        this.baseItem = baseItem;
    }
}
