/*
 * Builds view animations that carry an ImageView's shown image between its current on-screen
 * placement and another recorded ImageViewLocation. Each animation combines rotation, scale and
 * translation in one AnimationSet. locate takes a snapshot of where the image is drawn on screen,
 * including its drawn size and rotation. animateFrom plays from a saved location to the view's
 * current one, and animateTo plays from the current placement to a given location. Duration (500
 * ms by default), fillAfter, listener and interpolator are copied into each new set, so they must
 * be set before the animate call.
 */
package com.midevo.bookshelf.CumstomView;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.Serializable;

public class ImageViewAnimation {

    /**
     * Defaults to false, so the view returns to its own placement when the animation ends unless
     * this is set.
     */
    protected boolean fillAfter;
    protected long duration = 500;
    protected Animation.AnimationListener listener;
    protected Interpolator interpolator;

    public ImageViewAnimation() {
    }

    /**
     * Difference between the two images' top-left screen points: start (100, 300) and end (0, 200)
     * give (100, 100).
     */
    protected static float[] computeOffset(ImageViewLocation start, ImageViewLocation end) {
        return new float[]{start.getTranslateX() - end.getTranslateX(), start.getTranslateY() - end.getTranslateY()};
    }

    /**
     * Only heights are compared, so both images are taken to keep one aspect ratio: heights 200
     * and 800 give 0.25. A zero end height gives an infinite or NaN scale.
     */
    protected static float computeScale(ImageViewLocation start, ImageViewLocation end) {
        return (float) start.getScaledHeight() / (float) end.getScaledHeight();
    }

    /**
     * A null source starts no animation, but this is still returned so calls can be chained.
     * Otherwise the set starts at the source's scale, offset and rotation and ends at identity, so
     * the image appears to move from the source into its place.
     */
    public ImageViewAnimation animateFrom(ImageView view, ImageViewLocation source) {
        if (source != null) {
            ImageViewLocation end = locate(view);
            float[] actualPivot = computePivot(view, end);
            float scale = computeScale(source, end);
            float[] offset = computeOffset(source, end);

            // Pivot values are fractions of the view's own size, matching the RELATIVE_TO_SELF
            // mode.
            ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1,
                    Animation.RELATIVE_TO_SELF, actualPivot[0], Animation.RELATIVE_TO_SELF, actualPivot[1]);
            TranslateAnimation translateAnimation = new TranslateAnimation(offset[0], 0, offset[1], 0);
            RotateAnimation rotateAnimation = new RotateAnimation(source.getRotation() - end.getRotation(), 0,
                    Animation.RELATIVE_TO_SELF, actualPivot[0], Animation.RELATIVE_TO_SELF, actualPivot[1]);

            // Passing true makes the children share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            if (listener != null) {
                set.setAnimationListener(listener);
            }
            if (interpolator != null) {
                set.setInterpolator(interpolator);
            }
            set.addAnimation(rotateAnimation);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);

            // Duration and fill are set on the set after the children are added, so they apply to
            // all three parts.
            set.setDuration(duration);
            set.setFillAfter(fillAfter);

            view.startAnimation(set);
        }

        return this;
    }

    /**
     * Mirrors animateFrom, starting at identity and ending at the destination's scale, offset and
     * rotation. There is no null check, so dest must be non-null.
     */
    public ImageViewAnimation animateTo(ImageView view, ImageViewLocation dest) {
        ImageViewLocation end = locate(view);
        float[] actualPivot = computePivot(view, end);
        float scale = computeScale(dest, end);
        float[] offset = computeOffset(dest, end);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale,
                Animation.RELATIVE_TO_SELF, actualPivot[0], Animation.RELATIVE_TO_SELF, actualPivot[1]);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offset[0], 0, offset[1]);
        RotateAnimation rotateAnimation = new RotateAnimation(0, dest.getRotation() - end.getRotation(),
                Animation.RELATIVE_TO_SELF, actualPivot[0], Animation.RELATIVE_TO_SELF, actualPivot[1]);

        AnimationSet set = new AnimationSet(true);
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.setFillAfter(true);

        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        set.setDuration(duration);
        // The fillAfter field decides whether the view stays at the destination once the set ends.
        set.setFillAfter(fillAfter);

        view.startAnimation(set);
        return this;
    }

    /**
     * The drawn size is the drawable's bounds times the image matrix scale times the view's own
     * scale; e.g. 100 px bounds, matrix scale 2 and view scale 1.5 give 300. The view must have a
     * drawable. translateX and translateY are the view's screen position plus the matrix
     * translation, which puts them at the image's top-left corner on screen.
     */
    public static ImageViewLocation locate(ImageView view) {
        ImageViewLocation location = new ImageViewLocation();

        int imageWidth = view.getDrawable().getBounds().width();
        int imageHeight = view.getDrawable().getBounds().height();
        Matrix matrix = view.getImageMatrix();

        float[] values = new float[10];
        matrix.getValues(values);

        float widthScale = values[Matrix.MSCALE_X];
        float heightScale = values[Matrix.MSCALE_Y];

        int scaledWidth = (int) (imageWidth * widthScale * view.getScaleX());
        int scaledHeight = (int) (imageHeight * heightScale * view.getScaleY());

        location.setScaledWidth(scaledWidth);
        location.setScaledHeight(scaledHeight);

        // Converts the arcsine of the matrix's Y skew from radians to degrees; a skew of 0.5 gives
        // 30 degrees.
        float rotate = (float) Math.asin(values[Matrix.MSKEW_Y]) * 180 / 3.141592f;

        location.setRotation(view.getRotation() + rotate);

        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        location.setX(xy[0]);
        location.setY(xy[1]);
        location.setWidth(view.getWidth());
        location.setHeight(view.getHeight());

        float x = xy[0] + values[Matrix.MTRANS_X];
        float y = xy[1] + values[Matrix.MTRANS_Y];

        location.setTranslateX(x);
        location.setTranslateY(y);
        return location;
    }

    /**
     * Gives the top-left of the centred image as a fraction of the view's size: a 400 px wide view
     * with a 300 px image gives (100 / 2) / 400 = 0.125.
     */
    private static float[] computePivot(ImageView view, ImageViewLocation target) {
        float[] pivot = new float[2];
        pivot[0] = ((view.getWidth() - target.getScaledWidth()) / 2.0f) / view.getWidth();
        pivot[1] = ((view.getHeight() - target.getScaledHeight()) / 2.0f) / view.getHeight();
        return pivot;
    }

    /**
     * Returns this so it can be chained with animateFrom or animateTo; the other setters return
     * nothing.
     */
    public ImageViewAnimation setListener(Animation.AnimationListener listener) {
        this.listener = listener;
        return this;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isFillAfter() {
        return fillAfter;
    }

    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }


    /**
     * A snapshot of an image's placement. Being Serializable, it can be stored in a Bundle or an
     * Intent extra.
     */
    public static class ImageViewLocation implements Serializable, Cloneable {
        private float rotation;
        /**
         * x and y are the view's top-left on screen; translateX and translateY add the image
         * matrix offset within the view.
         */
        private float x, y;
        private int width, height;
        private int scaledWidth, scaledHeight;
        private float translateX, translateY;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getTranslateX() {
            return translateX;
        }

        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public float getTranslateY() {
            return translateY;
        }

        public void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public int getScaledWidth() {
            return scaledWidth;
        }

        public void setScaledWidth(int scaledWidth) {
            this.scaledWidth = scaledWidth;
        }

        public int getScaledHeight() {
            return scaledHeight;
        }

        public void setScaledHeight(int scaledHeight) {
            this.scaledHeight = scaledHeight;
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }


        /**
         * super.clone() only throws when Cloneable is missing, which this class declares, so the
         * catch never runs. The copy is complete because every field is a primitive.
         */
        @Override
        public Object clone() {
            ImageViewLocation obj = null;
            try {
                obj = (ImageViewLocation) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

    }
}
