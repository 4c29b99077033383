// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages.outgoing;

import com.eu.habbo.messages.ServerMessage;

public abstract class MessageComposer {

    public abstract ServerMessage compose();
}
