package com.midevo.bookshelf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.insta.InstaFilter;

/**
 * The six photo filters of the show-off editor, by index: 0 original, 1 warm, 2 cool,
 * 3 black and white, 4 old photo (sepia), 5 vivid.
 */
public class FilterHelper {

    public static InstaFilter getFilter(Context context, int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1: // warm: more red, less blue
                matrix.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case 2: // cool: less red, more blue
                matrix.setScale(0.9f, 1.0f, 1.15f, 1f);
                break;
            case 3:
                matrix.setSaturation(0f);
                break;
            case 4: {
                matrix.setSaturation(0f);
                ColorMatrix sepia = new ColorMatrix();
                sepia.setScale(1.0f, 0.95f, 0.82f, 1f);
                matrix.postConcat(sepia);
                break;
            }
            case 5: {
                matrix.setSaturation(1.4f);
                float contrast = 1.15f;
                float offset = (1 - contrast) * 128;
                matrix.postConcat(new ColorMatrix(new float[]{
                        contrast, 0, 0, 0, offset,
                        0, contrast, 0, 0, offset,
                        0, 0, contrast, 0, offset,
                        0, 0, 0, 1, 0}));
                break;
            }
            default: // 0 and anything else: the photo as it is
                break;
        }
        return new ColorMatrixFilter(matrix);
    }

    /** A filter that maps each pixel's colour through a colour matrix. */
    private static class ColorMatrixFilter extends InstaFilter {

        private final ColorMatrix matrix;

        ColorMatrixFilter(ColorMatrix matrix) {
            this.matrix = matrix;
        }

        @Override
        protected Bitmap apply(Bitmap source) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(source, 0, 0, paint);
            return result;
        }
    }
}
