// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (MiPush SDK, not served by any
// registry): registration is kept on the device (the app's preferences); no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MiPushClient {
    private static final String PREFS = "mipush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).putBoolean("registered", true).apply();
        Log.d("MiPushClient", "registered for push (stand-in: nothing is delivered)");
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        Log.d("MiPushClient", "unregistered from push");
    }
}
