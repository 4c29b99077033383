// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages.outgoing.users;

import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

/** Tells the client of a new badge. */
public class AddUserBadgeComposer extends MessageComposer {

    /** The stand-in's own id for this message. */
    public static final int HEADER = 2;

    private final HabboBadge badge;

    public AddUserBadgeComposer(HabboBadge badge) {
        this.badge = badge;
    }

    @Override
    public ServerMessage compose() {
        ServerMessage message = new ServerMessage(HEADER);
        message.appendString(this.badge.getCode());
        return message;
    }
}
