package im.fir.sdk.version;

import android.content.Context;

import com.squareup.okhttp.Request;

import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.utils.AsyncRunner;
import im.fir.sdk.utils.Logger;

/**
 * Bridges request events to the caller's VersionCheckCallback for the secret-based check.
 */
class AppVersion$1 extends FIRResultCallback {
    final AppVersion appVersion;
    final Context context;
    final VersionCheckCallback callback;

    AppVersion$1(AppVersion appVersion, Context context, VersionCheckCallback callback) {
        this.appVersion = appVersion;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Moves parsing and the meta-data comparison off the calling thread.
        AsyncRunner.run(new AppVersion$1$1(this, result));
    }

    @Override
    public void onFail(Request request, Exception e) {
        // Logging needs both values, but the caller is told of the failure either way.
        if(request != null && e != null) {
            Logger.error("when request url " + request.urlString() + " error", e.getMessage());
        }

        this.callback.onFail(request, e);
    }

    @Override
    public void onStart(Request request) {
        this.callback.onStart();
    }

    @Override
    public void onFinish() {
        this.callback.onFinish();
    }
}
