// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.catalog.CatalogPage;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameEnvironment {

    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final HabboManager habboManager = new HabboManager();
    private final ItemManager itemManager = new ItemManager();
    private final CatalogManager catalogManager = new CatalogManager();

    public PermissionsManager getPermissionsManager() {
        return this.permissionsManager;
    }

    public HabboManager getHabboManager() {
        return this.habboManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public CatalogManager getCatalogManager() {
        return this.catalogManager;
    }

    /** Counts its reloads; the hotel would read the permissions table again. */
    public static class PermissionsManager {
        public int reloads = 0;

        public void reload() {
            this.reloads++;
        }
    }

    public static class HabboManager {
        private final Map<Integer, Habbo> onlineHabbos = new ConcurrentHashMap<>();

        public Map<Integer, Habbo> getOnlineHabbos() {
            return this.onlineHabbos;
        }
    }

    public static class ItemManager {
        public final Map<Integer, Item> items = new ConcurrentHashMap<>();

        public Item getItem(int id) {
            return this.items.get(id);
        }

        /**
         * Ignores limitedStack, limitedSells and extraData and stores nothing. The hotel's
         * ItemManager inserts the item into the items table first.
         */
        public HabboItem createItem(int userId, Item item, int limitedStack, int limitedSells, String extraData) {
            return new HabboItem(userId, item);
        }
    }

    public static class CatalogManager {
        public final Map<Integer, CatalogPage> pages = new ConcurrentHashMap<>();

        public CatalogPage getCatalogPage(int id) {
            return this.pages.get(id);
        }
    }
}
