// Stand-in for com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback of the LeanCloud IM SDK (served by no
// registry): receives a page of a conversation's message history, oldest first, on the main thread.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
