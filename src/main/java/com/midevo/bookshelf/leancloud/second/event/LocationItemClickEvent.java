package com.midevo.bookshelf.leancloud.second.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Posted when a location message in a chat is tapped.
 */
public class LocationItemClickEvent {
    public AVIMMessage message;
}
