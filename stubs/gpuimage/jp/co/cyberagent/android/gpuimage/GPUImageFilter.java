// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageFilter (GPUImage for Android:
// its OpenGL ES rendering cannot run here, so the stand-in is not served): a filter that leaves the
// photo as it is. Subclasses may change apply().
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** The filtered photo, as a new bitmap; the source is left untouched. */
    protected Bitmap apply(Bitmap source) {
        return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
