// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PacketManager {

    private final Map<Integer, ICallable> callables = new ConcurrentHashMap<>();

    public void registerCallable(int header, ICallable callable) {
        this.callables.put(header, callable);
    }

    public void handlePacket(GameClient gameClient, ClientMessage packet) throws Exception {
        ICallable callable = this.callables.get(packet.header);
        if (callable != null) {
            callable.call(gameClient, packet);
        }
    }
}
