// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** An online player. What the hotel gives is kept here and printed, so a run or a test can read it back. */
public class Habbo {

    private final HabboInfo habboInfo;
    private final HabboStats habboStats = new HabboStats();
    private final Inventory inventory = new Inventory();
    private final GameClient client = new GameClient(this);

    public int credits = 0;
    public final Map<Integer, Integer> points = new ConcurrentHashMap<>();
    public final List<HabboItem> furniture = new CopyOnWriteArrayList<>();
    public final List<String> whispers = new CopyOnWriteArrayList<>();

    public Habbo(int id) {
        this.habboInfo = new HabboInfo(id);
    }

    public HabboInfo getHabboInfo() {
        return this.habboInfo;
    }

    public HabboStats getHabboStats() {
        return this.habboStats;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public GameClient getClient() {
        return this.client;
    }

    public void print(String line) {
        System.out.println("player " + this.habboInfo.getId() + " " + line);
    }

    /**
     * Only adds to a field and prints. The hotel's Habbo also sends the client its new credit
     * balance.
     */
    public void giveCredits(int amount) {
        this.credits += amount;
        this.print("gets " + amount + " credits");
    }

    public void givePoints(int type, int amount) {
        this.points.merge(type, amount, Integer::sum);
        this.print("gets " + amount + " points of type " + type);
    }

    public void addFurniture(HabboItem item) {
        this.furniture.add(item);
        this.print("gets furni " + item.baseItem.getId());
    }

    public void whisper(String message) {
        this.whispers.add(message);
        this.print("whisper: " + message);
    }

    public static class HabboInfo {
        private final int id;

        HabboInfo(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public class HabboStats {
        public final Map<String, Object> cache = new ConcurrentHashMap<>();
        public final Map<String, Integer> subscriptions = new ConcurrentHashMap<>();

        /**
         * Adds seconds in a map. The hotel's HabboStats stores a subscription row in the database.
         */
        public void createSubscription(String type, int seconds) {
            this.subscriptions.merge(type, seconds, Integer::sum);
            Habbo.this.print("gets " + seconds + " seconds of " + type);
        }
    }

    public class Inventory {
        private final BadgesComponent badgesComponent = new BadgesComponent();

        public BadgesComponent getBadgesComponent() {
            return this.badgesComponent;
        }
    }

    public class BadgesComponent {
        public final List<HabboBadge> badges = new CopyOnWriteArrayList<>();

        public void addBadge(HabboBadge badge) {
            this.badges.add(badge);
            Habbo.this.print("gets badge " + badge.getCode());
        }

        public boolean hasBadge(String code) {
            return this.badges.stream().anyMatch(badge -> badge.getCode().equals(code));
        }
    }
}
