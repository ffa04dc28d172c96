// Stand-in for UMeng's com.umeng.onlineconfig.OnlineConfigAgent (UMeng online config SDK, not served
// by any registry): there is no remote config to fetch, so an update only notes when it was asked.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
        Log.d("OnlineConfigAgent", "no online config service; defaults stay in force");
    }
}
