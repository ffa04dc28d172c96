// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable: its GIF decoder is native
// code for Android devices only, so it cannot run here): an ImageView that shows a GIF's first frame
// as the platform decodes it, without animating.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
