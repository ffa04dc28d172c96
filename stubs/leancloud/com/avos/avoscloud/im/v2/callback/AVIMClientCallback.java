// Stand-in for com.avos.avoscloud.im.v2.callback.AVIMClientCallback of the LeanCloud IM SDK (served by no
// registry): receives the end of AVIMClient.open / close, on the main thread.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
