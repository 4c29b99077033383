// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages;

import java.util.Arrays;
import java.util.Iterator;

/** An incoming packet: a header id and the strings it carries, read in order. */
public class ClientMessage {

    public final int header;
    private final Iterator<String> strings;

    public ClientMessage(int header, String... strings) {
        this.header = header;
        this.strings = Arrays.asList(strings).iterator();
    }

    public String readString() {
        return this.strings.next();
    }
}
