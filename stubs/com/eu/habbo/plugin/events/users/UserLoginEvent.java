// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserLoginEvent {

    public final Habbo habbo;

    public UserLoginEvent(Habbo habbo) {
        this.habbo = habbo;
    }
}
