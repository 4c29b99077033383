/*
 * Holds one pop_up_rewards row: a display name, a draw weight, and the reward fields that
 * PopUpManager checks in a fixed order to decide what to grant. The values are read once from the
 * current cursor row and never change after that.
 */
package com.pridaza.javascriptpopup.manager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PopUpSettings {

    private int id;
    private String name;
    /**
     * A relative weight. Its share of the sum over all loaded rows is the chance of this row being
     * drawn.
     */
    private int chance;
    private int pointsType;
    private int pointsAmount;
    private int credits;
    private int randomFromPageId;
    private int itemId;
    private int hcDays;
    /**
     * The empty string is treated as "no badge" both when filtering draws and when granting.
     */
    private String badge;


    /**
     * Reads the row the cursor is on now. The caller advances the cursor, and a missing column
     * throws SQLException.
     */
    public PopUpSettings(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
        this.chance = set.getInt("chance");
        this.pointsType = set.getInt("points_type");
        this.pointsAmount = set.getInt("points_amount");
        this.credits = set.getInt("credits");
        this.randomFromPageId = set.getInt("random_from_page_id");
        this.itemId = set.getInt("item_id");
        this.hcDays = set.getInt("hc_days");
        this.badge = set.getString("badge");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getChance() {
        return chance;
    }

    public int getPointsType() {
        return pointsType;
    }

    public int getPointsAmount() {
        return pointsAmount;
    }

    public int getCredits() {
        return credits;
    }

    public int getRandomFromPageId() {
        return randomFromPageId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getHcDays() {
        return hcDays;
    }

    public String getBadge() {
        return badge;
    }

}
