// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandHandler {

    private static final List<Command> commands = new CopyOnWriteArrayList<>();

    public static void addCommand(Command command) {
        commands.add(command);
    }

    /** A chat line ":key words" goes to the command that has that key. */
    public static void handleCommand(GameClient gameClient, String text) throws Exception {
        if (!text.startsWith(":")) {
            return;
        }
        String[] params = text.substring(1).split(" ");
        for (Command command : commands) {
            if (Arrays.asList(command.keys).contains(params[0])) {
                command.handle(gameClient, params);
                return;
            }
        }
    }
}
