// Stand-in for UMeng social's com.umeng.socialize.sso.SinaSsoHandler (UMeng social SDK, not served
// by any registry).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
