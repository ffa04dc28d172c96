// Stand-in for UMeng social's com.umeng.socialize.weixin.controller.UMWXHandler (UMeng social SDK,
// not served by any registry): the WeChat handler, for chats or (setToCircle) Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private final String appSecret;
    private boolean toCircle;
    private boolean refreshTokenAvailable = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** Whether a stored WeChat token may be refreshed instead of signing in again. */
    public void setRefreshTokenAvailable(boolean available) {
        this.refreshTokenAvailable = available;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
