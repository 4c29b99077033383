/*
 * Tests two things about the plug-in. First, that enabling it adds its two columns, but only once
 * the hotel reports loaded when it is not ready yet. Second, that permissions are not reloaded
 * again when only next_pop_up has to be re-added. It also checks the exact console lines that
 * onDisable and main print.
 */
package com.pridaza.javascriptpopup;

import com.eu.habbo.Emulator;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnableTest extends HotelTest {

    /**
     * Counts how many of the two plug-in column names exist in the current database, in any table.
     * The result is 2 when both are present.
     */
    static int columns() throws Exception {
        return sql("SELECT COUNT(*) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND COLUMN_NAME IN ('next_pop_up', 'cmd_update_pop_up_rewards')");
    }

    @Test
    void setupWaitsForTheLoadedHotelAndReloadsPermissionsOnlyForANewColumn() throws Exception {
        assertEquals(2, columns());
        sql("INSERT INTO users_settings (user_id) VALUES (1)");
        // A row made without next_pop_up gets a default about an hour in the past. The check
        // allows 2 seconds of clock drift.
        assertTrue(Math.abs(sql("SELECT next_pop_up FROM users_settings") - (now() - 3600)) <= 2);
        assertEquals(1, Emulator.getGameEnvironment().getPermissionsManager().reloads);

        sql("ALTER TABLE users_settings DROP next_pop_up");
        // With isReady false, enable leaves the dropped column missing until the
        // EmulatorLoadedEvent fires.
        Emulator.isReady = false;
        Emulator.enable();
        assertEquals(1, columns());
        Emulator.getPluginManager().fireEvent(new EmulatorLoadedEvent());
        assertEquals(2, columns());

        sql("ALTER TABLE users_settings DROP next_pop_up");
        // With isReady true, the setup runs inside enable itself, so the column is back at once.
        Emulator.isReady = true;
        Emulator.enable();
        assertEquals(2, columns());
        // The count is still 1, so re-adding next_pop_up alone did not reload permissions.
        assertEquals(1, Emulator.getGameEnvironment().getPermissionsManager().reloads);
    }

    @Test
    void disableAndMainPrintTheirLines() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Standard output is redirected for the capture. The expected text uses %n, so the line
        // separator matches the platform.
        System.setOut(new PrintStream(out, true));
        plugin.onDisable();
        JavascriptPopUp.main(new String[0]);
        System.setOut(console);
        assertEquals(String.format("[JavascriptPopUp] Stopped Javascript Pop Up Plugin!%nDon't run this seperately%n"), out.toString());
    }
}
