// Stand-in for OpenCV's org.opencv.android.BaseLoaderCallback (OpenCV's Android layer, which the
// served org.openpnp:opencv jar lacks): the default answer to a load request. Success needs nothing
// more; any other status means the screen cannot work, so it says so and closes an Activity.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader";
    protected final Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) return;
        Log.e(TAG, "OpenCV did not load, status " + status);
        if (mAppContext != null) {
            Toast.makeText(mAppContext, "OpenCV 加载失败", Toast.LENGTH_SHORT).show();
            if (mAppContext instanceof Activity) ((Activity) mAppContext).finish();
        }
    }
}
