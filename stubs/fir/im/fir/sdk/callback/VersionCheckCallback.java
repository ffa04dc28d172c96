// Stand-in for FIR.im's im.fir.sdk.callback.VersionCheckCallback (FIR.im SDK, not served by any
// registry): what an update check reports to the app; override the steps you need.
// V is im.fir.sdk.version.AppVersion, which lives with the app's sources (this module is built
// before them, so it cannot name that class).
package im.fir.sdk.callback;

import com.squareup.okhttp.Request;

public class VersionCheckCallback<V> {

    public void onStart() {
    }

    /** The newest version known to the server, and whether it differs from the installed one. */
    public void onSuccess(V appVersion, boolean mustUpdate) {
    }

    public void onFail(Request request, Exception e) {
    }

    public void onFinish() {
    }
}
