package com.midevo.bookshelf.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software: each channel is averaged over 2 * radius + 1 pixels, first along the
 * rows and then along the columns, with weights falling off linearly from the centre pixel
 * (a "stack" of boxes).
 */
public class FastBlur {

    /**
     * Returns the blurred bitmap. With canReuseInBitmap the source is blurred in place when it is
     * mutable; otherwise a copy is blurred. A radius below 1 returns null.
     */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // rows into buffer, then columns back into pixels
        blurPass(pixels, buffer, w, h, radius, 1, w);
        blurPass(buffer, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs "lines" lines of "length" pixels each. Pixel i of line l sits at l * lineStep + i * step.
     * Pixels past the ends repeat the edge pixel.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int[] weights = new int[2 * radius + 1];
        int weightSum = 0;
        for (int k = -radius; k <= radius; k++) {
            weights[k + radius] = radius + 1 - Math.abs(k);
            weightSum += weights[k + radius];
        }
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int p = in[base + j * step];
                    int wgt = weights[k + radius];
                    a += ((p >>> 24) & 0xff) * wgt;
                    r += ((p >> 16) & 0xff) * wgt;
                    g += ((p >> 8) & 0xff) * wgt;
                    b += (p & 0xff) * wgt;
                }
                out[base + i * step] = (int) ((a / weightSum) << 24 | (r / weightSum) << 16
                        | (g / weightSum) << 8 | (b / weightSum));
            }
        }
    }
}
