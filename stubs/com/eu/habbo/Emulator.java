// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls, and a start
// (main) that does the hotel's part from lines typed on standard input.
package com.eu.habbo;

import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.habbohotel.catalog.CatalogItem;
import com.eu.habbo.habbohotel.catalog.CatalogPage;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ClientMessage;
import com.eu.habbo.messages.PacketManager;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.mariadb.jdbc.MariaDbDataSource;

import javax.sql.DataSource;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public final class Emulator {

    public static boolean isReady = false;

    private static final Random random = new Random();
    private static final Settings config = new Settings(System.getProperties());
    private static final Settings texts = new Settings(new Properties());
    private static final Logging logging = new Logging();
    private static final PluginManager pluginManager = new PluginManager();
    private static final GameEnvironment gameEnvironment = new GameEnvironment();
    private static final GameServer gameServer = new GameServer();
    private static Database database;

    static {
        config.register("db.url", "jdbc:mariadb://localhost:3306/test?user=root&password=");
    }

    public static int getIntUnixTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static Random getRandom() {
        return random;
    }

    public static Settings getConfig() {
        return config;
    }

    public static Settings getTexts() {
        return texts;
    }

    public static Logging getLogging() {
        return logging;
    }

    public static Database getDatabase() {
        return database;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static GameEnvironment getGameEnvironment() {
        return gameEnvironment;
    }

    public static GameServer getGameServer() {
        return gameServer;
    }

    /** Connects to the database, enables the plug-in, then reports the hotel loaded. */
    public static HabboPlugin boot() throws Exception {
        database = new Database(config.getValue("db.url"));
        HabboPlugin plugin = enable();
        isReady = true;
        pluginManager.fireEvent(new EmulatorLoadedEvent());
        return plugin;
    }

    /** Loads the main class that plugin.json names and enables it. */
    public static HabboPlugin enable() throws Exception {
        // Reads plugin.json from the classpath and enables that one plug-in. The hotel's plugin
        // manager reads plugin.json from each jar in its plugins folder instead.
        JsonObject json = JsonParser.parseReader(new InputStreamReader(Emulator.class.getResourceAsStream("/plugin.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HabboPlugin plugin = (HabboPlugin) Class.forName(json.get("main").getAsString()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    /** One line of the start: login ID, logout ID, say ID TEXT, packet ID HEADER TEXT, furni PAGE ITEM [limited]. */
    public static void handle(String line) throws Exception {
        String[] words = line.split(" ", 3);
        int id = Integer.parseInt(words[1]);
        Map<Integer, Habbo> online = gameEnvironment.getHabboManager().getOnlineHabbos();
        switch (words[0]) {
            case "login":
                try (Connection connection = database.getDataSource().getConnection();
                     PreparedStatement statement = connection.prepareStatement("INSERT IGNORE INTO users_settings (user_id) VALUES (?)")) {
                    statement.setInt(1, id);
                    statement.execute();
                }
                online.put(id, new Habbo(id));
                pluginManager.fireEvent(new UserLoginEvent(online.get(id)));
                break;
            case "logout":
                pluginManager.fireEvent(new UserDisconnectEvent(online.get(id)));
                online.remove(id);
                break;
            case "say":
                CommandHandler.handleCommand(online.get(id).getClient(), words[2]);
                break;
            case "packet":
                String[] packet = words[2].split(" ", 2);
                gameServer.getPacketManager().handlePacket(online.get(id).getClient(), new ClientMessage(Integer.parseInt(packet[0]), packet[1]));
                break;
            case "furni":
                String[] item = words[2].split(" ");
                Item baseItem = gameEnvironment.getItemManager().items.computeIfAbsent(Integer.parseInt(item[0]), Item::new);
                gameEnvironment.getCatalogManager().pages.computeIfAbsent(id, page -> new CatalogPage()).getCatalogItems().put(baseItem.getId(), new CatalogItem(item.length > 1, baseItem));
                break;
            default:
                System.out.println("unknown: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        HabboPlugin plugin = boot();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.equals("quit"); line = input.readLine()) {
            handle(line);
        }
        plugin.onDisable();
    }

    /** Settings and texts: a value already present is kept by register. */
    public static class Settings {
        private final Properties values;

        Settings(Properties values) {
            this.values = values;
        }

        public void register(String key, String value) {
            this.values.putIfAbsent(key, value);
        }

        public String getValue(String key) {
            return this.values.getProperty(key);
        }

        /**
         * Throws NumberFormatException for a missing or non-numeric value. The hotel's getInt logs
         * the error and returns a default instead.
         */
        public int getInt(String key) {
            return Integer.parseInt(this.getValue(key));
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = this.getValue(key);
            return value == null ? defaultValue : value.equals("1");
        }
    }

    public static class Logging {
        public void logStart(String line) {
            System.out.println(line);
        }

        public void logShutdownLine(String line) {
            System.out.println(line);
        }

        public void logSQLException(SQLException e) {
            System.out.println("SQL error: " + e.getMessage());
        }
    }

    /** MariaDB at the db.url setting, holding the hotel's two tables that the plug-in alters. */
    public static class Database {
        private final MariaDbDataSource dataSource;

        /**
         * Creates both tables, with only their key column, when they are missing. The hotel's own
         * Database opens a connection pool and creates no tables.
         */
        public Database(String url) throws SQLException {
            this.dataSource = new MariaDbDataSource(url);
            try (Connection connection = this.dataSource.getConnection(); Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE IF NOT EXISTS users_settings (user_id INT NOT NULL PRIMARY KEY)");
                statement.execute("CREATE TABLE IF NOT EXISTS permissions (id INT NOT NULL PRIMARY KEY)");
            }
        }

        public DataSource getDataSource() {
            return this.dataSource;
        }
    }

    public static class GameServer {
        private final PacketManager packetManager = new PacketManager();

        public PacketManager getPacketManager() {
            return this.packetManager;
        }
    }
}
