// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.users;

public class HabboBadge {

    private final String code;

    public HabboBadge(int id, String code, int slot, Habbo habbo) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /** The hotel saves the badge here; the stand-in keeps it in the player's badges only. */
    public void run() {
    }
}
