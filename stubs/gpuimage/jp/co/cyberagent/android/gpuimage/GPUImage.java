// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImage (GPUImage for Android, not
// usable here: OpenGL ES): runs filters over a bitmap in Java, on the calling thread.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

    public interface ResponseListener<T> {
        void response(T item);
    }

    /** Applies each filter to bitmap on its own and hands each result to the listener, in order. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        if (filters == null || filters.isEmpty()) return;
        for (GPUImageFilter filter : filters) {
            listener.response(filter != null ? filter.apply(bitmap) : new GPUImageFilter().apply(bitmap));
        }
    }
}
