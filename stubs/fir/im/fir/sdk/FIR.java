// Stand-in for FIR.im's im.fir.sdk.FIR (FIR.im SDK, not served by any registry): crash reports
// stay on the device (written to the log); nothing is sent.
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

public class FIR {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Reports a caught exception; the stand-in logs it. */
    public static void sendCrashManually(Throwable throwable) {
        Log.e("FIR", "crash reported" + (appContext == null ? " before init" : "")
                + ": " + throwable, throwable);
    }
}
