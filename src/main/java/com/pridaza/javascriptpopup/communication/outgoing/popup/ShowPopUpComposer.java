/*
 * Builds the "show_pop_up" message that asks the client to show a two-button pop-up, with each
 * button's code, label and colour and a countdown in seconds. The free-text message goes under the
 * key "name".
 */
package com.pridaza.javascriptpopup.communication.outgoing.popup;

import com.pridaza.javascriptpopup.communication.outgoing.OutgoingWebMessage;
import com.google.gson.JsonPrimitive;

public class ShowPopUpComposer extends OutgoingWebMessage {

    /**
     * Button 1 and button 2 are positional only, so the caller decides which one is accept and
     * which is deny by the order of its arguments.
     */
    public ShowPopUpComposer(String message, String code1, String text1, String color1, String code2, String text2, String color2, int seconds) {
        super("show_pop_up");
        data.add("name", new JsonPrimitive(message));
        data.add("code1", new JsonPrimitive(code1));
        data.add("text1", new JsonPrimitive(text1));
        data.add("color1", new JsonPrimitive(color1));
        data.add("code2", new JsonPrimitive(code2));
        data.add("text2", new JsonPrimitive(text2));
        data.add("color2", new JsonPrimitive(color2));
        data.add("seconds", new JsonPrimitive(seconds));
    }
}
