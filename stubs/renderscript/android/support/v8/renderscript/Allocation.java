// Stand-in for the support library's android.support.v8.renderscript.Allocation (RenderScript
// support, not served by any registry): a copy of a bitmap's ARGB pixels that scripts read and write.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final RenderScript rs;
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(RenderScript rs, int width, int height) {
        this.rs = rs;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        rs.checkAlive();
        Allocation a = new Allocation(rs, bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
        return a;
    }

    public Element getElement() {
        return Element.RGBA_8888;
    }

    /** Writes the cells back into bitmap, which must have the same size. */
    public void copyTo(Bitmap bitmap) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("bitmap size differs from the allocation's");
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
