// Stand-in for com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback of the LeanCloud IM SDK (served by no
// registry): receives the last message of a conversation (null when it has none), on the main thread.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class AVIMSingleMessageQueryCallback {

    public abstract void done(AVIMMessage message, AVIMException e);
}
