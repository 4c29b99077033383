// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.messages;

import com.eu.habbo.habbohotel.gameclients.GameClient;

/** Handles an incoming packet registered for its header id. */
public interface ICallable {

    void call(GameClient gameClient, ClientMessage packet) throws Exception;
}
