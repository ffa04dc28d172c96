package im.fir.sdk.version;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.squareup.okhttp.Request;

import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.utils.Logger;

/**
 * Bridges request events to the caller's VersionCheckCallback for the bundle-id check.
 */
class AppVersion$2 extends FIRResultCallback {
    final AppVersion appVersion;
    final Context context;
    final VersionCheckCallback callback;

    AppVersion$2(AppVersion appVersion, Context context, VersionCheckCallback callback) {
        this.appVersion = appVersion;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // From API 11 the thread pool runs this task alongside other AsyncTasks. Below 11,
        // execute() is used.
        if(Build.VERSION.SDK_INT >= 11) {
            (new AppVersion$2$1(this, result)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        } else {
            (new AppVersion$2$1(this, result)).execute(new Object[0]);
        }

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
        // The superclass hooks run before the caller's hooks.
        super.onStart(request);
        this.callback.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.callback.onFinish();
    }
}
