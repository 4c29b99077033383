/*
 * Wires a timed pop-up reward feature into the emulator as a plugin. Enabling registers the event
 * listeners, and once the emulator is ready a one-time setup adds database columns, default config
 * and texts, a command with its permission, and an incoming packet handler, then builds the shared
 * PopUpManager and the scheduler. Each user's next pop-up time lives in the per-user stats cache
 * between login and disconnect, and is persisted in the users_settings table.
 */
package com.pridaza.javascriptpopup;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import com.pridaza.javascriptpopup.commands.UpdatePopUpRewardsCommand;
import com.pridaza.javascriptpopup.manager.PopUpManager;
import com.pridaza.javascriptpopup.override_packets.incoming.JavascriptCallbackEvent;
import com.pridaza.javascriptpopup.scheduler.PopUpScheduler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JavascriptPopUp extends HabboPlugin implements EventListener {

    /**
     * Set in onEnable; the static onEmulatorLoaded handler reaches the instance through it, so
     * enabling must happen before that event fires.
     */
    public static JavascriptPopUp INSTANCE = null;


    /**
     * Cache key for the Unix time in seconds of the user's next pop-up, loaded at login and
     * written back at disconnect.
     */
    public static String POP_UP_KEY = "pop.up.key";
    /**
     * Cache keys for the pending reward and for the accept and deny codes that an answer from the
     * client is matched against.
     */
    public static String POP_UP_REWARD_KEY = "pop.up.reward.key";
    public static String POP_UP_ACCEPT_KEY = "pop.up.accept.key";
    public static String POP_UP_DENY_KEY = "pop.up.deny.key";


    /**
     * Cache key for the time the current pop-up was shown; answers only count within
     * pop.up.spawn.accept.seconds of it.
     */
    public static String POP_UP_LAST_KEY = "pop.up.last.key";


    public static PopUpManager popUpManager;

    @Override
    public void onEnable() {
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);

        // When the emulator is already ready, setup runs at once; otherwise it waits for
        // onEmulatorLoaded.
        if (Emulator.isReady) {
            checkDatabase();
        }

        Emulator.getLogging().logStart("[JavascriptPopUp] Started Javascript Pop Up Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[JavascriptPopUp] Stopped Javascript Pop Up Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        INSTANCE.checkDatabase();
    }

    public boolean hasPermission(Habbo habbo, String s) {
        return false;
    }

    private void checkDatabase() {
        boolean reload_perms = false;

        // The column default is one hour before this moment, so a user without a stored value is
        // already due; onUserLogin then moves any past time to 20 seconds ahead.
        registerUserSettingInt("next_pop_up", (Emulator.getIntUnixTimestamp() - 3600) + "");


        Emulator.getConfig().register("pop.up.enabled", "0");

        Emulator.getConfig().register("pop.up.spawn.min_seconds", "240");
        Emulator.getConfig().register("pop.up.spawn.max_seconds", "300");
        Emulator.getConfig().register("pop.up.spawn.accept.seconds", "40");

        Emulator.getTexts().register("pop.up.accept", "Accept");
        Emulator.getTexts().register("pop.up.deny", "Deny");
        Emulator.getTexts().register("pop.up.message", "You have found: %reward%!");

        Emulator.getTexts().register("pop.up.cmd_update_pop_up_rewards.success", "Successfully updated pop up rewards");

        Emulator.getTexts().register("commands.description.cmd_update_pop_up_rewards", ":update_pop_up_rewards");
        Emulator.getTexts().register("pop.up.cmd_update_pop_up_rewards.keys", "update_pop_up_rewards");

        CommandHandler.addCommand(new UpdatePopUpRewardsCommand("cmd_update_pop_up_rewards", Emulator.getTexts().getValue("pop.up.cmd_update_pop_up_rewards.keys").split(";")));

        // The flag turns true only when the column was actually added, so permissions are reloaded
        // only when a new column appears.
        reload_perms = this.registerPermission("cmd_update_pop_up_rewards", "'0', '1'", "0", reload_perms);
        if (reload_perms) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }


        Emulator.getGameServer().getPacketManager().registerCallable(314, new JavascriptCallbackEvent());

        popUpManager = new PopUpManager();
        new PopUpScheduler();
    }

    /**
     * Adds an ENUM column named after the permission to the permissions table. It returns true
     * when the ALTER succeeds and returns update unchanged on any SQLException, so the result can
     * be chained across several calls.
     */
    private boolean registerPermission(String permission, String enum_values, String defaultValue, boolean update) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + permission + "` ENUM(  " + enum_values + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
                statement.execute();
            }

            return true;
        } catch (SQLException ignored) {
            return update;
        }
    }

    /**
     * Adds an INT column to users_settings; any SQLException, such as the one raised when the
     * column already exists, is swallowed, so repeated startups stay quiet.
     */
    private void registerUserSettingInt(String key, String defaultValue) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE `users_settings` ADD `" + key + "` INT(11) NOT NULL DEFAULT '" + defaultValue + "'")) {
                statement.execute();
            }
        } catch (SQLException ignored) {
        }
    }

    @EventHandler
    public void onUserLogin(UserLoginEvent event) {
        // Reads the database only when nothing is cached yet, so an existing cached value is kept.
        if (!event.habbo.getHabboStats().cache.containsKey(POP_UP_KEY)) {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                try (PreparedStatement statement = connection.prepareStatement("SELECT next_pop_up FROM users_settings WHERE user_id = ? LIMIT 1")) {
                    statement.setInt(1, event.habbo.getHabboInfo().getId());
                    try (ResultSet set = statement.executeQuery()) {
                        if (set.next()) {
                            int next_pop_up = set.getInt("next_pop_up");
                            // A time already in the past becomes 20 seconds from now: a stored
                            // 1000 with the clock at 5000 gives 5020, so a returning user sees a
                            // pop-up shortly after login.
                            if (next_pop_up < Emulator.getIntUnixTimestamp()) {
                                next_pop_up = Emulator.getIntUnixTimestamp() + 20;
                            }

                            // With no row nothing is cached, and the disconnect handler then skips
                            // its write.
                            event.habbo.getHabboStats().cache.put(POP_UP_KEY, next_pop_up);
                        }
                    }
                }
            } catch (SQLException e) {
                Emulator.getLogging().logSQLException(e);
            }
        }
    }

    @EventHandler
    public static void onUserDisconnectEvent(UserDisconnectEvent event) {
        if (event.habbo.getHabboStats().cache.containsKey(POP_UP_KEY)) {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                try (PreparedStatement statement = connection.prepareStatement("UPDATE users_settings SET next_pop_up = ? WHERE user_id = ? LIMIT 1")) {
                    // The cached value must be an Integer, as stored at login; writing it back
                    // lets the schedule carry over to the next login.
                    statement.setInt(1, (int) event.habbo.getHabboStats().cache.get(POP_UP_KEY));
                    statement.setInt(2, event.habbo.getHabboInfo().getId());
                    statement.execute();
                }
            } catch (SQLException e) {
                Emulator.getLogging().logSQLException(e);
            }
        }
    }

    public static PopUpManager getPopUpManager() {
        return popUpManager;
    }

    public static void main(String[] args) {
        System.out.println("Don't run this seperately");
    }
}
