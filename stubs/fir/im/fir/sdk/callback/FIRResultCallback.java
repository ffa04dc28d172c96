// Stand-in for FIR.im's im.fir.sdk.callback.FIRResultCallback (FIR.im SDK, not served by any
// registry): the steps of one request to the update server. onSuccess, onFail and onFinish arrive on
// the main thread.
package im.fir.sdk.callback;

import com.squareup.okhttp.Request;

public abstract class FIRResultCallback {

    public void onStart(Request request) {
    }

    /** The response body of a successful (2xx) answer. */
    public abstract void onSuccess(String result);

    public abstract void onFail(Request request, Exception e);

    public void onFinish() {
    }
}
