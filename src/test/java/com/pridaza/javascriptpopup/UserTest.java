/*
 * Checks that login puts the player's next pop-up time into the stats cache under POP_UP_KEY. It
 * also checks that logout writes that cached time back to users_settings.
 */
package com.pridaza.javascriptpopup;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UserTest extends HotelTest {

    static Object next(Habbo habbo) {
        return habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_KEY);
    }

    @Test
    void loginCachesTheNextTime() throws Exception {
        // A new row starts with a due time an hour in the past, yet the cached time comes out 20
        // seconds ahead. 19 allows for the clock ticking between the two reads.
        int past = (int) next(login(1)) - now();
        assertTrue(past == 20 || past == 19);

        sql("INSERT INTO users_settings (user_id, next_pop_up) VALUES (2, ?)", now() + 500);
        // A due time already in the future is cached unchanged.
        assertEquals(sql("SELECT next_pop_up FROM users_settings WHERE user_id = 2"), next(login(2)));

        // This Habbo never went through the Emulator's login, so it has no users_settings row, and
        // the event leaves its cache empty.
        Habbo withoutRow = new Habbo(3);
        Emulator.getPluginManager().fireEvent(new UserLoginEvent(withoutRow));
        assertTrue(withoutRow.getHabboStats().cache.isEmpty());
    }

    @Test
    void logoutWritesTheCachedTimeBack() throws Exception {
        Object cached = next(login(4));
        // The Emulator's logout fires UserDisconnectEvent before removing the player.
        Emulator.handle("logout 4");
        assertEquals(cached, sql("SELECT next_pop_up FROM users_settings WHERE user_id = 4"));
    }
}
