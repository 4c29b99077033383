// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

public abstract class Command {

    public final String permission;
    public final String[] keys;

    public Command(String permission, String[] keys) {
        this.permission = permission;
        this.keys = keys;
    }

    /** params holds the words typed, the key first. */
    public abstract void handle(GameClient gameClient, String[] params) throws Exception;
}
