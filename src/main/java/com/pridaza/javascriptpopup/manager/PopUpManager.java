/*
 * Loads the active rows of pop_up_rewards into memory, picks one at random weighted by its chance,
 * and grants it to a user. The loaded list is the only state that reload, the two random pickers
 * and the scheduler share. The pickers read it without copying, so a reload running at the same
 * time as a draw can see it half filled.
 */
package com.pridaza.javascriptpopup.manager;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.catalog.CatalogItem;
import com.eu.habbo.habbohotel.catalog.CatalogPage;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.outgoing.users.AddUserBadgeComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PopUpManager.class);

    /**
     * Filled only by reload and emptied by dispose, in the order the query returns its rows.
     */
    private final List<PopUpSettings> popUpSettings = new ArrayList<>();

    public PopUpManager() {
        this.reload();
    }

    /**
     * Clearing first keeps a second reload from adding each row twice. If the query fails, the
     * error is logged and the list stays empty, or holds only the rows read before the failure.
     */
    public void reload() {
        this.dispose();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `pop_up_rewards` WHERE `active` = '1'")) {
                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        PopUpSettings settings = new PopUpSettings(set);
                        this.popUpSettings.add(settings);
                    }
                }
            }
        } catch (SQLException sqlException) {
            LOGGER.error("Caught SQL exception", sqlException);
        }
    }

    public void dispose() {
        this.popUpSettings.clear();
    }

    /**
     * Walks the list, subtracting each chance from a number drawn in [0, total). For chances 10,
     * 30 and 60 and a draw of 35, the first step leaves 25 and the second leaves -5, so the second
     * row is returned. The loop stops at size-1, so the last row is the fallback when the draw is
     * never used up. With no rows loaded, get(0) throws IndexOutOfBoundsException.
     */
    public PopUpSettings getRandomReward() {

        int total = 0;
        for (PopUpSettings popUpSetting : this.popUpSettings) {
            total += popUpSetting.getChance();
        }

        int idx = 0;
        for (double random = Math.random() * total; idx < this.popUpSettings.size() - 1; ++idx) {
            random -= this.popUpSettings.get(idx).getChance();
            if (random <= 0.0d) break;
        }

        return this.popUpSettings.get(idx);
    }

    /**
     * The same weighted draw as getRandomReward, restricted to rows whose badge is the empty
     * string.
     */
    public PopUpSettings getRandomRewardNoBadge() {


        List<PopUpSettings> popUpSettingsNoBadges = new ArrayList<>();
        int total = 0;
        for (PopUpSettings popUpSetting : this.popUpSettings) {
            if (popUpSetting.getBadge().equals("")) {
                total += popUpSetting.getChance();
                popUpSettingsNoBadges.add(popUpSetting);
            }
        }

        int idx = 0;
        for (double random = Math.random() * total; idx < popUpSettingsNoBadges.size() - 1; ++idx) {
            random -= popUpSettingsNoBadges.get(idx).getChance();
            if (random <= 0.0d) break;
        }

        // With no badge-free rows, the size-1 bound is -1 and the loop never runs, so idx stays 0
        // and the first row of the full list is returned, badge or not.
        if (popUpSettingsNoBadges.isEmpty()) {
            return this.popUpSettings.get(idx);
        }

        return popUpSettingsNoBadges.get(idx);
    }


    /**
     * Grants at most one kind of reward per row: the first positive field in the order credits,
     * item, points, badge, HC days, catalog page. A row with both credits and a badge gives only
     * the credits.
     */
    public void giveReward(Habbo habbo, PopUpSettings popUpSetting) {
        if (popUpSetting.getCredits() > 0) {
            habbo.giveCredits(popUpSetting.getCredits());
        } else if (popUpSetting.getItemId() > 0) {
            Item baseItem = Emulator.getGameEnvironment().getItemManager().getItem(popUpSetting.getItemId());
            if (baseItem != null) {
                HabboItem item = Emulator.getGameEnvironment().getItemManager().createItem(habbo.getHabboInfo().getId(), baseItem, 0, 0, "");
                habbo.addFurniture(item);
            }
        } else if (popUpSetting.getPointsAmount() > 0) {
            habbo.givePoints(popUpSetting.getPointsType(), popUpSetting.getPointsAmount());
        } else if (!popUpSetting.getBadge().equals("")) {
            HabboBadge badge = new HabboBadge(0, popUpSetting.getBadge(), 0, habbo);
            badge.run();
            habbo.getInventory().getBadgesComponent().addBadge(badge);
            habbo.getClient().sendResponse(new AddUserBadgeComposer(badge));
        } else if (popUpSetting.getHcDays() > 0) {
            // Days are turned into seconds, so 7 days gives 604800.
            habbo.getHabboStats().createSubscription("HABBO_CLUB", 86400 * popUpSetting.getHcDays());
        } else if (popUpSetting.getRandomFromPageId() > 0) {

            List<CatalogItem> catalogItemList = new ArrayList<>();
            CatalogPage catalogPage = Emulator.getGameEnvironment().getCatalogManager().getCatalogPage(popUpSetting.getRandomFromPageId());
            for (CatalogItem catalogItem : catalogPage.getCatalogItems().valueCollection()) {
                // Only entries with exactly one base item that are not limited are eligible, so
                // the base-item loop below reads a single id.
                if (catalogItem.getBaseItems().size() == 1 && !catalogItem.isLimited()) {
                    catalogItemList.add(catalogItem);
                }
            }

            // A page with no such entry has nothing to draw from, so nothing is granted.
            if (catalogItemList.isEmpty()) {
                return;
            }

            Random rand = new Random();
            CatalogItem catalogItem = catalogItemList.get(rand.nextInt(catalogItemList.size()));

            int itemId = 0;
            // This keeps the last id seen, which is the only one, because of the size check above.
            for (Item item : catalogItem.getBaseItems()) {
                itemId = item.getId();
            }

            // An id of 0 means the entry had no usable base item, and nothing is given.
            if (itemId > 0) {
                Item baseItem = Emulator.getGameEnvironment().getItemManager().getItem(itemId);
                if (baseItem != null) {
                    HabboItem item = Emulator.getGameEnvironment().getItemManager().createItem(habbo.getHabboInfo().getId(), baseItem, 0, 0, "");
                    habbo.addFurniture(item);
                }
            }

        }

    }

}
