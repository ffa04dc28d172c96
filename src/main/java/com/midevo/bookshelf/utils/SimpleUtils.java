/*
 * Static helpers used across the app: dp/px conversion, relative and calendar-style time labels,
 * tints derived from a bitmap's palette, an arg-max over doubles, bitmap resizing, and downscaling
 * driven by JPEG size. The two relative-time methods share one lazily created yyyy-MM-dd formatter
 * held in a static field. The other methods work only on their arguments and the clock. The four
 * palette methods follow the same fallback chain and differ only in the starting swatch and the
 * fixed saturation and value they apply.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.graphics.Palette;

import com.midevo.bookshelf.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SimpleUtils {

    /**
     * Created on first use by either relative-time method and then reused by both. Like any
     * SimpleDateFormat, it formats in the device's default time zone.
     */
    private static SimpleDateFormat dateFormat;

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21, where plain truncation would give 20.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same round-half-up cast: 44 px at density 3.0 gives 14.67 +
        // 0.5 = 15.17, cast to 15.
        return (int) (px / scale + 0.5f);
    }

    /**
     * Labels an epoch-millis time by its distance from now: under an hour, whole minutes; under a
     * day, whole hours; under two days, a fixed one-day label; otherwise the date. For example, 30
     * minutes ago yields "30" plus the minuteBefore string, and 90 minutes ago yields "1" plus
     * hourBefore.
     */
    public static String formatRelativeTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long interval = now - time;
        String result = null;
        if (interval < 60 * 60 * 1000) {
            int minute = (int) (interval / (60 * 1000));
            // Intervals of 0 or 1 whole minute fall to the fixed just-now literal. So do times in
            // the future, whose negative interval makes minute zero or below.
            if (minute > 1) {
                result = minute + context.getResources().getString(R.string.minuteBefore);
            } else {
                result = "刚刚";
            }
        } else if (interval < 60 * 60 * 1000 * 24) {
            result = (int) (interval / (60 * 60 * 1000)) + context.getResources().getString(R.string.hourBefore);
        } else if (interval < 60 * 60 * 1000 * 24 * 2) {
            // Any interval from 24 hours up to, but not including, 48 hours reports exactly one
            // day: 30 hours ago gives "1" plus dayBefore.
            result = 1 + context.getResources().getString(R.string.dayBefore);
        } else {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            // From two days back, only the calendar date is shown, with no time of day.
            result = dateFormat.format(new Date(time));
        }
        return result;
    }

    /**
     * Uses the same thresholds and labels as formatRelativeTime, but the time arrives as decimal
     * epoch milliseconds in text. A null string yields null. Text that Long.parseLong rejects,
     * such as "abc" or "12.5", also yields null instead of throwing.
     */
    public static String formatRelativeTimeFromString(Context context, String timeText) {
        String result = null;
        try {
            if (timeText != null) {
                long time = Long.parseLong(timeText);
                long now = System.currentTimeMillis();
                long interval = now - time;
                if (interval < 60 * 60 * 1000) {
                    int minute = (int) (interval / (60 * 1000));
                    if (minute > 1) {
                        result = minute + context.getResources().getString(R.string.minuteBefore);
                    } else {
                        result = "刚刚";
                    }
                } else if (interval < 60 * 60 * 1000 * 24) {
                    result = (int) (interval / (60 * 60 * 1000)) + context.getResources().getString(R.string.hourBefore);
                } else if (interval < 60 * 60 * 1000 * 24 * 2) {
                    result = 1 + context.getResources().getString(R.string.dayBefore);
                } else {
                    if (dateFormat == null) {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    result = dateFormat.format(new Date(time));
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }



    /**
     * Gives a day-level label for a past date: the today literal for the same calendar day, then
     * yesterday-style literals within 48 or 72 hours, then MM-dd within the current year, and
     * yyyy-MM-dd for earlier years. The deprecated Date accessors read their fields in the default
     * time zone, and a null date throws.
     */
    public static String formatDateLabel(Date date) {
        String res;
        Date today = new Date(System.currentTimeMillis());
        if (date.getDate() == today.getDate() && date.getMonth() == today.getMonth() && date.getYear() == today.getYear()) {
            res = "今天";
        } else if (today.getTime() - date.getTime() < 1000 * 60 * 60 * 24 * 2) {
            // Here the date is within 48 hours but not on the same day. With now on the 15th at
            // 10:00, the 14th at 20:00 (14 h back, day-of-month 1 lower) gives the yesterday
            // literal. The 13th at 23:00 (35 h back, 2 lower) gives the day-before-yesterday
            // literal.
            if (today.getDate() - date.getDate() == 1) {
                res = "昨天";
            } else {
                res = "前天";
            }
        } else if (today.getTime() - date.getTime() < 1000 * 60 * 60 * 24 * 3) {
            if (today.getDate() - date.getDate() == 1) {
                res = "前天";
            } else {
                res = new SimpleDateFormat("MM-dd").format(date);
            }
        } else {
            // Past 72 hours, the year alone decides whether the label carries it. Each call builds
            // a new SimpleDateFormat in the default locale and zone.
            if (today.getYear() == date.getYear()) {
                res = new SimpleDateFormat("MM-dd").format(date);
            } else {
                res = new SimpleDateFormat("yyyy-MM-dd").format(date);
            }
        }
        return res;
    }


    /**
     * 从 bitmap 的调色板取色相，以饱和度 0.12、明度 0.9 生成颜色
     */
    public static int getPaletteColorLight(Bitmap bitmap) {
        // Palette.generate() runs synchronously, so this call blocks its thread while the whole
        // bitmap is quantized.
        Palette paletteSync = Palette.from(bitmap).generate();
        int paletteColor = 0;
        Palette.Swatch domSwatch = paletteSync.getDominantSwatch();
        float[] hsv;
        if (domSwatch != null) {
            // Only the hue, element 0, of the chosen swatch's HSL array survives. Elements 1 and 2
            // are overwritten before Color.HSVToColor reads the array as HSV.
            hsv = domSwatch.getHsl();
            hsv[1] = 0.12f;
            hsv[2] = 0.9f;
            paletteColor = Color.HSVToColor(hsv);
        } else {
            List<Palette.Swatch> swatchList = paletteSync.getSwatches();
            if (swatchList != null && swatchList.size() != 0) {
                int maxPopColorIndex = 0;
                // Finds the first swatch with strictly the largest population, so ties keep the
                // earlier index: populations 5, 9, 9 pick index 1.
                for (int i = 0; i < swatchList.size(); i++) {
                    if (i == swatchList.size() - 1) {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    } else {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    }
                }
                hsv = swatchList.get(maxPopColorIndex).getHsl();
                hsv[1] = 0.12f;
                hsv[2] = 0.9f;
                paletteColor = Color.HSVToColor(hsv);
            } else {
                // With no swatches at all, the hue stays 0 from the zero-filled new array. At
                // saturation 0.12 and value 0.9 this gives a light grey with a faint red tint.
                hsv = new float[3];
                hsv[1] = 0.12f;
                hsv[2] = 0.9f;
                paletteColor = Color.HSVToColor(hsv);
            }
        }
        return paletteColor;
    }

    /**
     * 从 bitmap 的调色板取色相，以饱和度 0.3、明度 0.54 生成颜色
     */
    public static int getPaletteColorMedium(Bitmap bitmap) {
        // Uses the same fallback chain as getPaletteColorLight: the dominant swatch, else the most
        // populous swatch, else hue 0.
        Palette paletteSync = Palette.from(bitmap).generate();
        int paletteColor = 0;
        Palette.Swatch domSwatch = paletteSync.getDominantSwatch();
        float[] hsv;
        if (domSwatch != null) {
            hsv = domSwatch.getHsl();
            hsv[1] = 0.3f;
            hsv[2] = 0.54f;
            paletteColor = Color.HSVToColor(hsv);
        } else {
            List<Palette.Swatch> swatchList = paletteSync.getSwatches();
            if (swatchList != null && swatchList.size() != 0) {
                int maxPopColorIndex = 0;
                for (int i = 0; i < swatchList.size(); i++) {
                    if (i == swatchList.size() - 1) {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    } else {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    }
                }
                hsv = swatchList.get(maxPopColorIndex).getHsl();
                hsv[1] = 0.3f;
                hsv[2] = 0.54f;
                paletteColor = Color.HSVToColor(hsv);
            } else {
                // With hue 0, saturation 0.3 and value 0.54 give a muted dark red.
                hsv = new float[3];
                hsv[1] = 0.3f;
                hsv[2] = 0.54f;
                paletteColor = Color.HSVToColor(hsv);
            }
        }
        return paletteColor;
    }

    /**
     * 从 bitmap 的调色板取色相，以饱和度 0.05、明度 0.98 生成颜色
     */
    public static int getPaletteColorPale(Bitmap bitmap) {
        // Uses the same fallback chain as getPaletteColorLight. With saturation this low, the hue
        // barely shows.
        Palette paletteSync = Palette.from(bitmap).generate();
        int paletteColor = 0;
        Palette.Swatch domSwatch = paletteSync.getDominantSwatch();
        float[] hsv;
        if (domSwatch != null) {
            hsv = domSwatch.getHsl();
            hsv[1] = 0.05f;
            hsv[2] = 0.98f;
            paletteColor = Color.HSVToColor(hsv);
        } else {
            List<Palette.Swatch> swatchList = paletteSync.getSwatches();
            if (swatchList != null && swatchList.size() != 0) {
                int maxPopColorIndex = 0;
                for (int i = 0; i < swatchList.size(); i++) {
                    if (i == swatchList.size() - 1) {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    } else {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    }
                }
                hsv = swatchList.get(maxPopColorIndex).getHsl();
                hsv[1] = 0.05f;
                hsv[2] = 0.98f;
                paletteColor = Color.HSVToColor(hsv);
            } else {
                // Hue 0 at saturation 0.05 and value 0.98 is nearly white.
                hsv = new float[3];
                hsv[1] = 0.05f;
                hsv[2] = 0.98f;
                paletteColor = Color.HSVToColor(hsv);
            }
        }
        return paletteColor;
    }

    /**
     * 从 bitmap 的调色板取色相，以饱和度 0.18、明度 1 生成颜色
     */
    public static int getPaletteColorVivid(Bitmap bitmap) {
        Palette paletteSync = Palette.from(bitmap).generate();
        int paletteColor = 0;
        // Unlike the other three palette methods, this starts from paletteSync.getVibrantSwatch() rather than
        // getDominantSwatch().
        Palette.Swatch swatch = paletteSync.getVibrantSwatch();
        float[] hsv;
        if (swatch != null) {
            hsv = swatch.getHsl();
            hsv[1] = 0.18f;
            hsv[2] = 1f;
            paletteColor = Color.HSVToColor(hsv);
        } else {
            // Only when no vibrant swatch exists does it fall back to the most populous swatch,
            // and then to hue 0.
            List<Palette.Swatch> swatchList = paletteSync.getSwatches();
            if (swatchList != null && swatchList.size() != 0) {
                int maxPopColorIndex = 0;
                for (int i = 0; i < swatchList.size(); i++) {
                    if (i == swatchList.size() - 1) {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    } else {
                        if (swatchList.get(maxPopColorIndex).getPopulation() < swatchList.get(i).getPopulation()) {
                            maxPopColorIndex = i;
                        }
                    }
                }
                hsv = swatchList.get(maxPopColorIndex).getHsl();
                hsv[1] = 0.18f;
                hsv[2] = 1f;
                paletteColor = Color.HSVToColor(hsv);
            } else {
                // Value 1 with hue 0 gives a very light pink.
                hsv = new float[3];
                hsv[1] = 0.18f;
                hsv[2] = 1f;
                paletteColor = Color.HSVToColor(hsv);
            }
        }
        return paletteColor;
    }


    /**
     * Returns the index of the first largest element: for 3, 7, 7, 2 it returns 1, because a later
     * equal value fails the strict > test. An empty array throws at arr[0], and NaN entries never
     * replace the current maximum.
     */
    public static int indexOfMax(double[] arr) {
        double max = arr[0];
        int index = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Stretches the whole bitmap to bWidth by bHeight, scaling each axis on its own, so the aspect
     * ratio is not kept: 200x100 to 100x100 uses factors 0.5 and 1.0. The true flag asks
     * createBitmap to filter while resampling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double bWidth, double bHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) bWidth / width, (float) bHeight / height);
        int mBitmapWidth = (int) width;
        int mBitmapHeight = (int) height;
        return Bitmap.createBitmap(bitmap, 0, 0, mBitmapWidth, mBitmapHeight, matrix, true);
    }

    /**
     * Shrinks the bitmap until its JPEG at quality 85 fits in maxSize * 1024 bytes, and returns
     * the shrunken bitmap rather than the bytes.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        int length = baos.toByteArray().length;
        // JPEG size roughly tracks pixel area, so scaling each side by the square root of the size
        // ratio aims the first pass at the target: 400 KiB against maxSize 100 gives sqrt(0.25) =
        // 0.5 per side. A bitmap already under the limit gets a zoom above 1 and is enlarged.
        float zoom = (float) Math.sqrt(maxSize * 1024 / (float) length);
        Matrix matrix = new Matrix();
        matrix.setScale(zoom, zoom);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // reset empties the stream, so the next length counts only the newly compressed JPEG.
        baos.reset();
        result.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // The estimate can miss. Each round therefore cuts both sides of the current result by
        // another 10 percent, since setScale replaces the earlier factor, then recompresses until
        // the size fits; every round allocates a new bitmap.
        while (baos.toByteArray().length > maxSize * 1024) {
            System.out.println(baos.toByteArray().length);
            matrix.setScale(0.9f, 0.9f);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        }
        return result;
    }

    /**
     * Returns a new formatter on each call, for timestamps with milliseconds in GMT. The pattern
     * has no zone designator, so the GMT setting alone decides how the fields are read and
     * written.
     */
    public static SimpleDateFormat createUtcIsoFormat(){
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return utcFormat;
    }

}
