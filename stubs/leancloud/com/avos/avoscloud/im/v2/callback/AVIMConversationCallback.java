// Stand-in for com.avos.avoscloud.im.v2.callback.AVIMConversationCallback of the LeanCloud IM SDK (served by no
// registry): receives the end of a conversation operation (fetch, update, join, quit, kick, send), on the main thread.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
