// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageView (GPUImage for Android, not
// usable here: OpenGL ES): the view that shows a filtered photo; here a plain image view.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
