/*
 * End-to-end tests of the pop-up flow. Rewards are seeded once and switched on by rewriting active
 * and running the update command. A player is logged in with next_pop_up one second ahead, and the
 * test polls that client's received packets for the show_pop_up message. It answers by sending an
 * accept_pop_up callback packet carrying one of the two button codes. Results are read from what
 * the stub Habbo records. Each test uses player ids that no other test uses, because due inserts a
 * users_settings row keyed by user id.
 */
package com.pridaza.javascriptpopup;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.catalog.CatalogItem;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.users.AddUserBadgeComposer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PopUpTest extends HotelTest {

    static final int ADMIN = 99;

    @BeforeAll
    static void rewards() throws Exception {
        // Row 3 names item 404, which is never registered. Row 5 gives the ADM badge with a chance
        // a million times the others, and row 8 has the same high chance but is inactive.
        sql("INSERT INTO pop_up_rewards (id, name, chance, credits, item_id, points_type, points_amount, badge, hc_days, random_from_page_id, active) VALUES "
                + "(1, 'credits', 1, 100, 0, 0, 0, '', 0, 0, '1'), (2, 'furni', 1, 0, 200, 0, 0, '', 0, 0, '1'), (3, 'unknown furni', 1, 0, 404, 0, 0, '', 0, 0, '1'), "
                + "(4, 'points', 1, 0, 0, 5, 30, '', 0, 0, '1'), (5, 'badge', 1000000, 0, 0, 0, 0, 'ADM', 0, 0, '1'), (6, 'club', 1, 0, 0, 0, 0, '', 3, 0, '1'), "
                + "(7, 'page', 1, 0, 0, 0, 0, '', 0, 7, '1'), (8, 'inactive', 1000000, 1, 0, 0, 0, '', 0, 0, '0')");
        // Registers base item 200 on page 5, so reward 2's item_id resolves.
        Emulator.handle("furni 5 200");
        // Item 320 is the only non-limited entry on page 7 that has a single base item.
        Emulator.handle("furni 7 320");
        for (int id = 300; id < 310; id++) {
            Emulator.handle("furni 7 " + id + " limited");
            Item item = Emulator.getGameEnvironment().getItemManager().getItem(id);
            // Adds a second entry for each limited item under key id + 100, holding two base
            // items. The 'page' test expects neither these nor the limited entries to be picked.
            Emulator.getGameEnvironment().getCatalogManager().getCatalogPage(7).getCatalogItems().put(id + 100, new CatalogItem(false, item, item));
        }
        // The admin player is online so that activate can issue the chat command.
        login(ADMIN);
    }

    /** Leaves only these rewards active and reloads them with the command. */
    static void activate(String ids) throws Exception {
        // FIND_IN_SET checks membership in the comma-separated list. For example, "1,5" leaves
        // rows 1 and 5 active and all others inactive.
        sql("UPDATE pop_up_rewards SET active = IF(FIND_IN_SET(id, ?), '1', '0')", ids);
        Emulator.handle("say " + ADMIN + " :update_pop_up_rewards");
    }

    /** Logs the player in with a pop-up due in a second. */
    static Habbo due(int id) throws Exception {
        // The row is inserted before login, so the INSERT IGNORE in the Emulator's login keeps
        // this due time.
        sql("INSERT INTO users_settings (user_id, next_pop_up) VALUES (?, ?)", id, now() + 1);
        return login(id);
    }

    /** Waits for the player's pop-up and gives its data. */
    static JsonObject shown(int id) throws Exception {
        // Polls up to 50 times at 100 ms each, about 5 seconds in all. It stops at the first
        // packet received.
        for (int i = 0; i < 50 && habbo(id).getClient().received.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Always reads the first packet, so a second call returns the same pop-up again.
        ServerMessage message = habbo(id).getClient().received.get(0);
        // 314 is JavascriptCallbackComposer.HEADER.
        assertEquals(314, message.header);
        JsonObject json = JsonParser.parseString(message.body.get(0)).getAsJsonObject();
        assertEquals("show_pop_up", json.get("header").getAsString());
        return json.getAsJsonObject("data");
    }

    /** The code of the button with this text. */
    static String code(JsonObject data, String text) {
        // The buttons may come in either order. If text1 is not the given text, code2 is taken.
        return data.get(data.get("text1").getAsString().equals(text) ? "code1" : "code2").getAsString();
    }

    static void answer(int id, String code) throws Exception {
        // Packet 314 goes to JavascriptCallbackEvent, whose accept_pop_up handler receives the
        // code. The code is placed into the JSON unescaped.
        Emulator.handle("packet " + id + " 314 {\"header\":\"accept_pop_up\",\"data\":{\"code\":\"" + code + "\"}}");
    }

    static Habbo accepted(int reward, int id) throws Exception {
        // With only this reward active, the pop-up can offer nothing else.
        activate(reward + "");
        due(id);
        answer(id, code(shown(id), "Accept"));
        return habbo(id);
    }

    @Test
    void aDuePlayerGetsAPopUpOfAnActiveReward() throws Exception {
        activate("1");
        int before = now();
        due(1);
        JsonObject data = shown(1);
        Habbo habbo = habbo(1);
        assertEquals("You have found: credits!", data.get("name").getAsString());
        // The button codes sent to the client are also kept in the player's stats cache under the
        // accept and deny keys.
        assertEquals(habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_ACCEPT_KEY), code(data, "Accept"));
        assertEquals(habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_DENY_KEY), code(data, "Deny"));
        assertEquals(40, data.get("seconds").getAsInt());
        int next = (int) habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_KEY);
        // The next due time falls within the 100 to 200 second spawn window set in HotelTest.
        assertTrue(next >= before + 100 && next < now() + 200);
    }

    @Test
    void noPopUpWhileDisabled() throws Exception {
        activate("1");
        // The config reads system properties live, so this takes effect without a reboot.
        System.setProperty("pop.up.enabled", "0");
        due(2);
        Thread.sleep(2500);
        System.setProperty("pop.up.enabled", "1");
        // Nothing arrived 2.5 seconds after the due time. After re-enabling, shown still expects a
        // pop-up, so the due time was kept.
        assertTrue(habbo(2).getClient().received.isEmpty());
        shown(2);
    }

    @Test
    void aPlayerWithTheBadgeGetsABadgeFreeReward() throws Exception {
        activate("1,5");
        Habbo habbo = due(3);
        // The badge is given after login but before the pop-up fires about a second later.
        habbo.getInventory().getBadgesComponent().addBadge(new HabboBadge(0, "ADM", 0, habbo));
        // Reward 5 outweighs reward 1 a million to one, yet a player who already holds ADM is
        // offered credits.
        assertEquals("You have found: credits!", shown(3).get("name").getAsString());
    }

    @Test
    void acceptGivesTheRewardOnce() throws Exception {
        Habbo habbo = accepted(1, 4);
        // Re-sends the same accept code from the same pop-up. The credits stay at 100.
        answer(4, code(shown(4), "Accept"));
        assertEquals(100, habbo.credits);
    }

    @Test
    void denyAWrongCodeALateAnswerAndNoPopUpGiveNothing() throws Exception {
        activate("1");
        due(5);
        due(6);
        due(7);
        // Player 5 denies first, so the later accept with that pop-up's code gives nothing.
        answer(5, code(shown(5), "Deny"));
        answer(5, code(shown(5), "Accept"));
        answer(6, "wrong");
        // Sets the accept window to 0 and waits 1.1 seconds, so player 7's accept arrives too
        // late.
        System.setProperty("pop.up.spawn.accept.seconds", "0");
        Thread.sleep(1100);
        answer(7, code(shown(7), "Accept"));
        System.setProperty("pop.up.spawn.accept.seconds", "40");
        login(8);
        // Player 8 sends player 7's accept code without having a pop-up of its own.
        answer(8, code(shown(7), "Accept"));
        for (int id = 5; id <= 8; id++) {
            assertEquals(0, habbo(id).credits);
        }
    }

    @Test
    void eachKindOfRewardIsGranted() throws Exception {
        assertEquals(200, accepted(2, 10).furniture.get(0).baseItem.getId());
        // Reward 3's item 404 is not registered, so no furni is given.
        assertTrue(accepted(3, 11).furniture.isEmpty());
        assertEquals(Collections.singletonMap(5, 30), accepted(4, 12).points);
        Habbo badge = accepted(5, 13);
        assertTrue(badge.getInventory().getBadgesComponent().hasBadge("ADM"));
        // The second packet, after the pop-up, is the badge notice carrying ADM.
        ServerMessage message = badge.getClient().received.get(1);
        assertEquals(AddUserBadgeComposer.HEADER, message.header);
        assertEquals(Collections.singletonList("ADM"), message.body);
        // 3 hc_days become 3 * 86400 = 259200 seconds of HABBO_CLUB.
        assertEquals(3 * 86400, accepted(6, 14).getHabboStats().subscriptions.get("HABBO_CLUB"));
        Habbo page = accepted(7, 15);
        // The page reward gives exactly one item, 320, the one non-limited single-item entry on
        // page 7.
        assertEquals(1, page.furniture.size());
        assertEquals(320, page.furniture.get(0).baseItem.getId());
    }

    @Test
    void updateCommandPicksUpAChangedRowAndWhispers() throws Exception {
        activate("1");
        // Changes the rows directly, so the following command must read the table again to offer
        // points.
        sql("UPDATE pop_up_rewards SET active = IF(id = 4, '1', '0')");
        Emulator.handle("say " + ADMIN + " :update_pop_up_rewards");
        assertEquals("Successfully updated pop up rewards", habbo(ADMIN).whispers.get(habbo(ADMIN).whispers.size() - 1));
        due(16);
        assertEquals("You have found: points!", shown(16).get("name").getAsString());
    }
}
