/*
 * Base for messages sent to the web client: a header naming the message plus an empty Gson object
 * that subclasses fill.
 */
package com.pridaza.javascriptpopup.communication.outgoing;

import com.google.gson.JsonObject;

public abstract class OutgoingWebMessage {

    public String header;
    public JsonObject data;


    public OutgoingWebMessage(String header) {
        this.header = header;
        this.data = new JsonObject();
    }
}
