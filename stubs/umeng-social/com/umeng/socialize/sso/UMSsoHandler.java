// Stand-in for UMeng social's com.umeng.socialize.sso.UMSsoHandler (UMeng social SDK, not served by
// any registry): a platform's single-sign-on handler. The stand-in signs in without leaving the app,
// so there is no activity result to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    protected abstract SHARE_MEDIA getPlatform();

    /** The activity request code whose result belongs to this handler. */
    public int getRequestCode() {
        return 0x5500 + getPlatform().ordinal();
    }

    /** Registers the handler in the shared config, where getSsoHandler(requestCode) finds it. */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** The result of the platform's sign-in screen; the stand-in opens none, so nothing is left to do. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
