package com.pridaza.javascriptpopup.override_packets.outgoing;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.google.gson.Gson;
import com.pridaza.javascriptpopup.communication.outgoing.OutgoingWebMessage;

/**
 * Sends an OutgoingWebMessage to the client as one JSON string, {"header": ..., "data": {...}}.
 */
public class JavascriptCallbackComposer extends MessageComposer {

    /** The same id that the callback uses coming in. */
    public static final int HEADER = 314;

    private static final Gson GSON = new Gson();

    private final OutgoingWebMessage message;


    public JavascriptCallbackComposer(OutgoingWebMessage message) {
        this.message = message;
    }

    @Override
    public ServerMessage compose() {
        ServerMessage response = new ServerMessage(HEADER);
        response.appendString(GSON.toJson(this.message));
        return response;
    }
}
