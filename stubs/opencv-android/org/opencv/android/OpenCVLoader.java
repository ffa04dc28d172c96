// Stand-in for OpenCV's org.opencv.android.OpenCVLoader (OpenCV's Android layer, which the served
// org.openpnp:opencv jar lacks): loads the native OpenCV library that the openpnp jar carries for
// this machine (nu.pattern.OpenCV.loadLocally), once per process.
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {
    private static Boolean loaded;

    /** Loads OpenCV's natives; true when they are (or already were) loaded. */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                Log.e("OpenCVLoader", "OpenCV natives did not load", e);
                loaded = false;
            }
        }
        return loaded;
    }
}
