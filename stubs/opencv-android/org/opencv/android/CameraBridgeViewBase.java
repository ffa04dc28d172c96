// Stand-in for OpenCV's org.opencv.android.CameraBridgeViewBase (OpenCV's Android layer, which the
// served org.openpnp:opencv jar lacks). The app only uses the frame type handed to a frame
// processor: a camera frame read as RGBA or grey.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
