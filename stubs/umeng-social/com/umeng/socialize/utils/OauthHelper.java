// Stand-in for UMeng social's com.umeng.socialize.utils.OauthHelper (UMeng social SDK, not served by
// any registry): the sign-ins kept on the device, one per platform (in the app's preferences).
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    private static final String PREFS = "umeng_socialize_oauth";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return getAccessToken(context, platform) != null;
    }

    public static String getAccessToken(Context context, SHARE_MEDIA platform) {
        return prefs(context).getString(platform.name() + "_token", null);
    }

    public static String getUid(Context context, SHARE_MEDIA platform) {
        return prefs(context).getString(platform.name() + "_uid", null);
    }

    public static void saveAccessToken(Context context, SHARE_MEDIA platform, String uid, String token) {
        prefs(context).edit()
                .putString(platform.name() + "_uid", uid)
                .putString(platform.name() + "_token", token)
                .apply();
    }

    public static void remove(Context context, SHARE_MEDIA platform) {
        prefs(context).edit()
                .remove(platform.name() + "_uid")
                .remove(platform.name() + "_token")
                .apply();
    }
}
