/*
 * STAND-IN for the chat SDK's manager, which no registry serves: it holds each chat's
 * conversation in memory, made on first use.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** @return the conversation of the chat id, or null for no id */
    public synchronized EMConversation getConversation(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        return conversations.computeIfAbsent(id, EMConversation::new);
    }
}
