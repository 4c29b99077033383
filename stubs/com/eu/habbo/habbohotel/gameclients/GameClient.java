// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player's connection: what it is sent is kept and printed. */
public class GameClient {

    private final Habbo habbo;
    public final List<ServerMessage> received = new CopyOnWriteArrayList<>();

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public void sendResponse(MessageComposer composer) {
        ServerMessage message = composer.compose();
        this.received.add(message);
        this.habbo.print("receives " + message.header + " " + String.join(" ", message.body));
    }
}
