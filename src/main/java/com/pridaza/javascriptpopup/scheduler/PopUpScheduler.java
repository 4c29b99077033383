/*
 * Periodically goes through online users whose pop-up due time has passed. For each one it draws a
 * reward, stores the next due time, the reward and two random button codes in the user's stats
 * cache, and sends a pop-up wrapped in a JavaScript callback. The cached codes let the later reply
 * be matched to accept or deny.
 */
package com.pridaza.javascriptpopup.scheduler;

import com.eu.habbo.Emulator;
import com.eu.habbo.core.Scheduler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.javascriptpopup.JavascriptPopUp;
import com.pridaza.javascriptpopup.communication.outgoing.popup.ShowPopUpComposer;
import com.pridaza.javascriptpopup.manager.PopUpSettings;
import com.pridaza.javascriptpopup.override_packets.outgoing.JavascriptCallbackComposer;

import java.util.Random;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpScheduler extends Scheduler {


    private static final Logger LOGGER = LoggerFactory.getLogger(PopUpScheduler.class);


    public PopUpScheduler() {
        super(1);
        // Runs one pass as soon as the scheduler is built, instead of waiting for the first
        // interval.
        this.run();
    }

    @Override
    public void run() {
        super.run();

        if (Emulator.getConfig().getBoolean("pop.up.enabled", true)) {


            for (Habbo habbo : Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().values()) {
                // Users without a due time in the cache are skipped. They get no pop-up until that
                // key is set somewhere else.
                if (habbo.getHabboStats().cache.containsKey(JavascriptPopUp.POP_UP_KEY) && (int) habbo.getHabboStats().cache.get(JavascriptPopUp.POP_UP_KEY) <= Emulator.getIntUnixTimestamp()) {

                    int low = Emulator.getConfig().getInt("pop.up.spawn.min_seconds");
                    int high = Emulator.getConfig().getInt("pop.up.spawn.max_seconds");
                    // Gives a delay from low up to high-1. For example, 60 and 120 give 60 to 119
                    // seconds. nextInt throws IllegalArgumentException unless high is greater than
                    // low.
                    int result = Emulator.getRandom().nextInt(high - low) + low;


                    PopUpSettings popUpSettings = JavascriptPopUp.getPopUpManager().getRandomReward();
                    // If the draw is a badge the user already owns, the draw is redone over
                    // badge-free rows only.
                    if(!popUpSettings.getBadge().equals("") && habbo.getInventory().getBadgesComponent().hasBadge(popUpSettings.getBadge())){
                        popUpSettings = JavascriptPopUp.getPopUpManager().getRandomRewardNoBadge();
                    }

                    // The next due time is set here, so the user is not picked again before that
                    // delay has passed.
                    habbo.getHabboStats().cache.put(JavascriptPopUp.POP_UP_KEY, Emulator.getIntUnixTimestamp() + result);
                    habbo.getHabboStats().cache.put(JavascriptPopUp.POP_UP_LAST_KEY, Emulator.getIntUnixTimestamp());
                    habbo.getHabboStats().cache.put(JavascriptPopUp.POP_UP_REWARD_KEY, popUpSettings);


                    String name = Emulator.getTexts().getValue("pop.up.message").replace("%reward%", popUpSettings.getName());
                    String code1 = RandomStringUtils.randomAlphanumeric(10);
                    String text1 = Emulator.getTexts().getValue("pop.up.accept");
                    // Each hex letter is one of a to d, so the accept colour is a green such as
                    // "#00bc00" and the deny colour is a red such as "#cb0000".
                    String color1 = "#00"+this.getRandomHexLetter()+this.getRandomHexLetter()+"00";
                    String code2 = RandomStringUtils.randomAlphanumeric(10);
                    String text2 = Emulator.getTexts().getValue("pop.up.deny");
                    String color2 = "#"+this.getRandomHexLetter()+this.getRandomHexLetter()+"0000";
                    int seconds = Emulator.getConfig().getInt("pop.up.spawn.accept.seconds");

                    // These stored codes are what a later accept or deny reply must match. Each
                    // pass overwrites them.
                    habbo.getHabboStats().cache.put(JavascriptPopUp.POP_UP_ACCEPT_KEY, code1);
                    habbo.getHabboStats().cache.put(JavascriptPopUp.POP_UP_DENY_KEY, code2);


                    // A coin flip decides whether the accept button comes first or second.
                    if(Emulator.getRandom().nextBoolean()){
                        ShowPopUpComposer msg = new ShowPopUpComposer(name, code1, text1, color1, code2, text2, color2, seconds);
                        habbo.getClient().sendResponse(new JavascriptCallbackComposer(msg));
                    } else {
                        ShowPopUpComposer msg = new ShowPopUpComposer(name, code2, text2, color2, code1, text1, color1, seconds);
                        habbo.getClient().sendResponse(new JavascriptCallbackComposer(msg));
                    }


                }
            }


        }
    }


    /**
     * Returns one letter from a to d inclusive. The upper bound of ints is exclusive, which is why
     * the limit gets +1.
     */
    public String getRandomHexLetter() {
        // create random string builder
        int leftLimit = 97; // letter 'a'
        int rightLimit = 100; // letter 'd'
        int targetStringLength = 1;

        Random random = new Random();

        StringBuilder buffer = random.ints(leftLimit, rightLimit + 1)
                .limit(targetStringLength)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);

        return buffer.toString();
    }

}
