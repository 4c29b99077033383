/*
 * Handles the :update_pop_up_rewards chat command. It asks the plug-in's pop-up manager to reload
 * its rewards, then whispers a configured text back to the player who typed the command.
 */
package com.pridaza.javascriptpopup.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.pridaza.javascriptpopup.JavascriptPopUp;

/**
 * :update_pop_up_rewards reloads the active rewards from pop_up_rewards.
 */
public class UpdatePopUpRewardsCommand extends Command {

    public UpdatePopUpRewardsCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public void handle(GameClient gameClient, String[] params) {
        JavascriptPopUp.getPopUpManager().reload();
        // The whisper text is read from the texts store under this key. PopUpTest expects it to
        // read "Successfully updated pop up rewards".
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("pop.up.cmd_update_pop_up_rewards.success"));
    }
}
