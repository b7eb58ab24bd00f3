package com.elnoren.mobile.chat.event;

/**
 * Posted on the EventBus once chat conversations were cleared.
 */
public class ConversationClearEvent {
}
