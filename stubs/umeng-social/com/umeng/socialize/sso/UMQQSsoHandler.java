// Stand-in for UMeng social's com.umeng.socialize.sso.UMQQSsoHandler (UMeng social SDK, not served
// by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
    protected final String appId;
    protected final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
