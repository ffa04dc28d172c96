// Stand-in for OpenCV's org.opencv.android.LoaderCallbackInterface (OpenCV's Android layer, which the
// served org.openpnp:opencv jar lacks): the answer to a request to load OpenCV.
package org.opencv.android;

public interface LoaderCallbackInterface {
    /** OpenCV is loaded and ready. */
    int SUCCESS = 0;
    /** OpenCV's native library could not be loaded. */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
