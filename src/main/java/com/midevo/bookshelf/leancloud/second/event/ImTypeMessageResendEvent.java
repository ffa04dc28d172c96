package com.midevo.bookshelf.leancloud.second.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Posted when the user asks to send a failed message again.
 */
public class ImTypeMessageResendEvent {
    public AVIMMessage message;
}
