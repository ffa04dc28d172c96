// Stand-in for UMeng social's com.umeng.socialize.bean.SocializeConfig (UMeng social SDK, not served
// by any registry): the SSO handlers of the app's platforms (one config for all services), found by
// their request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig shared = new SocializeConfig();

    private final SparseArray<UMSsoHandler> handlers = new SparseArray<>();

    public static SocializeConfig getSocializeConfig() {
        return shared;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) handlers.put(handler.getRequestCode(), handler);
    }

    /** The handler registered for this activity request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
