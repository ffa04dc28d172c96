// Stand-in for FIR.im's im.fir.sdk.utils.Logger (FIR.im SDK, not served by any registry).
package im.fir.sdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "FIR";

    public static void error(String message, String detail) {
        Log.e(TAG, message + ": " + detail);
    }
}
