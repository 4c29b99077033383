/*
 * Parses the callback string into a JsonObject. Its header string selects a handler from a map
 * that the constructor fills, and only accept_pop_up is registered there. Gson then binds the data
 * element to that handler's own class before the handler runs, so each handler receives a typed
 * object instead of raw JSON.
 */
package com.pridaza.javascriptpopup.override_packets.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.ClientMessage;
import com.eu.habbo.messages.ICallable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridaza.javascriptpopup.communication.incoming.IncomingWebMessage;
import com.pridaza.javascriptpopup.communication.incoming.common.AcceptPopUpEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The JavaScript callback packet carries one string, {"header": "...", "data": {...}}. The data is
 * handed to the incoming web message registered for the header; an unknown header is ignored.
 */
public class JavascriptCallbackEvent implements ICallable {

    /**
     * One Gson instance is shared by both the parsing and the binding steps.
     */
    private static final Gson GSON = new Gson();

    private final Map<String, IncomingWebMessage<?>> messages = new HashMap<>();


    public JavascriptCallbackEvent() {
        this.messages.put("accept_pop_up", new AcceptPopUpEvent());
    }

    @Override
    public void call(GameClient gameClient, ClientMessage packet) {
        JsonObject json = GSON.fromJson(packet.readString(), JsonObject.class);
        IncomingWebMessage<?> message = this.messages.get(json.get("header").getAsString());
        if (message != null) {
            this.handle(message, gameClient, json.get("data"));
        }
    }

    /**
     * This generic helper captures the wildcard. Without it, the converted data could not be
     * passed to handle through an IncomingWebMessage<?>, and the call would not compile. With it,
     * Gson converts data to exactly message.type.
     */
    private <T> void handle(IncomingWebMessage<T> message, GameClient gameClient, JsonElement data) {
        message.handle(gameClient, GSON.fromJson(data, message.type));
    }
}
