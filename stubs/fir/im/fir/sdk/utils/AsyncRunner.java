// Stand-in for FIR.im's im.fir.sdk.utils.AsyncRunner (FIR.im SDK, not served by any registry): runs
// a task on the shared thread pool (call it from the main thread).
package im.fir.sdk.utils;

import android.os.AsyncTask;

public class AsyncRunner {

    @SuppressWarnings("unchecked")
    public static void run(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
