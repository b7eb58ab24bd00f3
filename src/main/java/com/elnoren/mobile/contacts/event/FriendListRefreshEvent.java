package com.elnoren.mobile.contacts.event;

/**
 * Posted on the EventBus when a friend-list sync has ended.
 */
public class FriendListRefreshEvent {
}
