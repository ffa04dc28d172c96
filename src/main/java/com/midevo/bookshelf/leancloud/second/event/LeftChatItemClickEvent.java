package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted when the sender's name on a received chat message is tapped.
 */
public class LeftChatItemClickEvent {
    public String name;
    public String username;
}
