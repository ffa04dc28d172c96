// Stand-in for OpenCV's org.opencv.android.Utils (OpenCV's Android layer, which the served
// org.openpnp:opencv jar lacks): copies a Mat's pixels into an android.graphics.Bitmap.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Writes mat into bitmap, which must have the Mat's size and be mutable. The Mat is 8-bit with
     * 1 channel (grey), 3 (RGB) or 4 (RGBA) channels; other depths are scaled to 8 bits first.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (mat == null || bitmap == null) throw new IllegalArgumentException("mat and bitmap must not be null");
        int w = mat.cols();
        int h = mat.rows();
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            throw new IllegalArgumentException("bitmap is " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + " but the Mat is " + w + "x" + h);
        }
        int channels = mat.channels();
        if (channels != 1 && channels != 3 && channels != 4) {
            throw new IllegalArgumentException("Mat has " + channels + " channels; 1, 3 or 4 are supported");
        }
        Mat bytes = mat;
        if (mat.depth() != CvType.CV_8U) {
            bytes = new Mat();
            mat.convertTo(bytes, CvType.makeType(CvType.CV_8U, channels));
        } else if (!mat.isContinuous()) {
            bytes = mat.clone();
        }
        byte[] data = new byte[w * h * channels];
        bytes.get(0, 0, data);
        if (bytes != mat) bytes.release();

        int[] pixels = new int[w * h];
        for (int i = 0, p = 0; i < pixels.length; i++, p += channels) {
            int r = data[p] & 0xff;
            if (channels == 1) {
                pixels[i] = Color.argb(255, r, r, r);
            } else {
                int g = data[p + 1] & 0xff;
                int b = data[p + 2] & 0xff;
                int a = channels == 4 ? data[p + 3] & 0xff : 255;
                pixels[i] = Color.argb(a, r, g, b);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
