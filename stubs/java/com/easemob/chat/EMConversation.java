/*
 * STAND-IN for the chat SDK's conversation: the messages of one chat, in memory; clear empties it.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String id;
    private final List<String> messages = new ArrayList<String>();

    EMConversation(String id) {
        this.id = id;
    }

    public void clear() {
        messages.clear();
    }
}
