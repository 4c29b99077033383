/*
 * Handles a client's answer to a pop-up by matching its code against the accept and deny codes
 * cached on the user's stats. Only answers that arrive within the accept window after the pop-up
 * was shown count. A deny code drops the pending reward, and an accept code hands it to the
 * PopUpManager once.
 */
package com.pridaza.javascriptpopup.communication.incoming.common;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.javascriptpopup.JavascriptPopUp;
import com.pridaza.javascriptpopup.communication.incoming.IncomingWebMessage;
import com.pridaza.javascriptpopup.manager.PopUpSettings;

public class AcceptPopUpEvent extends IncomingWebMessage<AcceptPopUpEvent.JSONAcceptPopUpEvent> {

    public AcceptPopUpEvent() {
        super(JSONAcceptPopUpEvent.class);
    }

    @Override
    public void handle(GameClient gameClient, JSONAcceptPopUpEvent jsonAcceptPopUpEvent) {
        Habbo habbo = gameClient.getHabbo();
        if (habbo == null) {
            return;
        }

        // All four keys must be present; otherwise no pop-up is pending and the message is
        // ignored.
        if(habbo.getHabboStats().cache.containsKey(JavascriptPopUp.POP_UP_LAST_KEY) && habbo.getHabboStats().cache.containsKey(JavascriptPopUp.POP_UP_DENY_KEY) && habbo.getHabboStats().cache.containsKey(JavascriptPopUp.POP_UP_ACCEPT_KEY) && habbo.getHabboStats().cache.containsKey(JavascriptPopUp.POP_UP_REWARD_KEY)) {
            // Ignore answers that arrive after the accept window has expired
            if((int)habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_LAST_KEY) + Emulator.getConfig().getInt("pop.up.spawn.accept.seconds") < Emulator.getIntUnixTimestamp()) {
                return;
            }

            // Deny is checked before accept; removing the accept code and the reward turns any
            // later accept for this pop-up into a no-op.
            if(jsonAcceptPopUpEvent.code.equals(habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_DENY_KEY))) {
                habbo.getHabboStats().cache.remove(JavascriptPopUp.POP_UP_ACCEPT_KEY);
                habbo.getHabboStats().cache.remove(JavascriptPopUp.POP_UP_REWARD_KEY);
                return;
            }


            if(jsonAcceptPopUpEvent.code.equals(habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_ACCEPT_KEY))) {

                habbo.getHabboStats().cache.remove(JavascriptPopUp.POP_UP_ACCEPT_KEY);
                // Because the reward is removed and only the removed value is checked, a repeated
                // accept grants nothing a second time.
                Object reward = habbo.getHabboStats().cache.remove(JavascriptPopUp.POP_UP_REWARD_KEY);
                if (reward != null) {
                    JavascriptPopUp.getPopUpManager().giveReward(habbo, (PopUpSettings) reward);
                }
            }
        }
    }

    /**
     * Deserialised form of the message body; code carries the accept or deny code the client sent
     * back.
     */
    static class JSONAcceptPopUpEvent {
        String code;
    }
}
