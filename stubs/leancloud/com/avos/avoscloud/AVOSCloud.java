// Stand-in for com.avos.avoscloud.AVOSCloud of the LeanCloud SDK (served by no registry): keeps the
// application context, app id and network timeout. The service itself is the stand-in server that
// System property "bookshelf.server" names (see LeanCloudClient).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private static Context applicationContext;
    private static String applicationId;
    private static int networkTimeout = 15000;

    public static void initialize(Context context, String applicationId, String clientKey) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AVOSCloud.applicationId = applicationId;
    }

    public static void setNetworkTimeout(int timeoutInMilliSeconds) {
        networkTimeout = timeoutInMilliSeconds;
    }

    public static int getNetworkTimeout() {
        return networkTimeout;
    }
}
