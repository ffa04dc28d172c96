package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted when the list of conversations must be read again (a group was left or dissolved).
 */
public class ConversationListRefreshEvent {
}
