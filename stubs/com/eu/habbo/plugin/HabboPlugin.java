// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.plugin;

import com.eu.habbo.habbohotel.users.Habbo;

public abstract class HabboPlugin {

    public abstract void onEnable() throws Exception;

    public abstract void onDisable() throws Exception;

    public abstract boolean hasPermission(Habbo habbo, String key);
}
