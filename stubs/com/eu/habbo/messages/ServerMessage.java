// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages;

import java.util.ArrayList;
import java.util.List;

/** An outgoing packet: a header id and what is appended. */
public class ServerMessage {

    public final int header;
    public final List<String> body = new ArrayList<>();

    public ServerMessage(int header) {
        this.header = header;
    }

    public void appendString(String value) {
        this.body.add(value);
    }
}
