package com.pridaza.javascriptpopup.communication.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;

/**
 * A message that the client sends in a JavaScript callback. type is the class that the message's
 * data is read into.
 */
public abstract class IncomingWebMessage<T> {

    public final Class<T> type;


    public IncomingWebMessage(Class<T> type) {
        this.type = type;
    }

    public abstract void handle(GameClient gameClient, T message);
}
