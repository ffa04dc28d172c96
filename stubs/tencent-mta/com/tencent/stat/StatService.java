// Stand-in for Tencent MTA's com.tencent.stat.StatService (Tencent MTA analytics SDK, not served by
// any registry): page visits are only logged; nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void onResume(Context context) {
        Log.d("StatService", "page start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("StatService", "page end " + context.getClass().getSimpleName());
    }
}
