/*
 * Base class for the plug-in tests. Before a test class runs, it sets the pop-up settings as
 * system properties and rebuilds the tables. It then boots the plug-in through the stub Emulator,
 * which connects, enables the plug-in and fires the loaded event. The helpers run SQL at db.url,
 * read the hotel clock, and log players in through the Emulator's line handler.
 */
package com.pridaza.javascriptpopup;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.HabboPlugin;
import org.junit.jupiter.api.BeforeAll;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Boots the plug-in in the stand-in hotel, as the start does, on tables dropped and made anew.
 */
abstract class HotelTest {

    static HabboPlugin plugin;

    @BeforeAll
    static void bootHotel() throws Exception {
        // The Emulator's config wraps System.getProperties itself, so these values, and any later
        // setProperty, are read live. Because register keeps an existing value, a default
        // registered under the same key does not replace these.
        System.setProperty("pop.up.enabled", "1");
        System.setProperty("pop.up.spawn.min_seconds", "100");
        System.setProperty("pop.up.spawn.max_seconds", "200");
        // Dropping the tables gives each test class empty ones. users_settings and permissions
        // come back with only their key column when boot builds the Database, and pop_up_rewards
        // comes back from the plug-in's SQL file.
        sql("DROP TABLE IF EXISTS users_settings, permissions, pop_up_rewards");
        sql(new String(Files.readAllBytes(Paths.get("src/main/resources/pop_up_rewards.sql")), StandardCharsets.UTF_8));
        plugin = Emulator.boot();
    }

    /** Runs the query; a SELECT gives its first number, anything else 0. */
    static int sql(String query, Object... params) throws Exception {
        // Each call opens its own connection. params are bound in order to the placeholders, which
        // start at index 1.
        try (Connection connection = DriverManager.getConnection(Emulator.getConfig().getValue("db.url"));
             PreparedStatement statement = connection.prepareStatement(query)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            // execute is false for an update or DDL statement, which therefore gives 0.
            if (!statement.execute()) {
                return 0;
            }
            ResultSet set = statement.getResultSet();
            // Expects at least one row. Only the first column of the first row is returned.
            set.next();
            return set.getInt(1);
        }
    }

    static int now() {
        return Emulator.getIntUnixTimestamp();
    }

    static Habbo login(int id) throws Exception {
        // The Emulator's login inserts a users_settings row only if none exists, then fires
        // UserLoginEvent.
        Emulator.handle("login " + id);
        return habbo(id);
    }

    static Habbo habbo(int id) {
        // Gives null when the player is not online.
        return Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().get(id);
    }
}
