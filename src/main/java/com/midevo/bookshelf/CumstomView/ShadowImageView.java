/*
 * ImageView that decorates its drawn picture with two effects. It puts a blurred dark-gray
 * rectangle behind the picture and lays a shadow bitmap over its left edge. Both effects are
 * placed using getRect, the picture's bounds inside the view, which are worked out from the
 * drawable size and the image matrix. When there is no drawable, getRect returns null and neither
 * effect is drawn.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class ShadowImageView extends ImageView {
    Paint paint;
    Path path;
    Bitmap shadowBitmap;
    BlurMaskFilter blurFilter;
    private boolean showShadow = true;
    /**
     * Given in dp. It sets both the bottom padding, which leaves room for the blur below the
     * picture, and the blur radius.
     */
    private int shadowWidth = 8;

    public ShadowImageView(Context context) {
        super(context);
        init();
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Android's hardware acceleration does not support BlurMaskFilter, so the view is drawn in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setPadding(0, 0, 0, SimpleUtils.dpToPx(getContext(), shadowWidth));
        paint = new Paint();
        path = new Path();
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poi_cover_front_shadow);
        blurFilter = new BlurMaskFilter(SimpleUtils.dpToPx(getContext(), shadowWidth), BlurMaskFilter.Blur.NORMAL);//shadow size
        // Opaque dark gray. The mask filter blurs its edges so the rectangle reads as a soft
        // shadow.
        paint.setColor(Color.argb(255, 55, 55, 55));
        paint.setMaskFilter(blurFilter);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect originBound = getRect();
        if (showShadow) {
            // Drawn before super.onDraw so the picture covers the rectangle. Only the blur that
            // spreads past the picture's edges stays visible.
            drawShadowPath(canvas, originBound);
        }
        super.onDraw(canvas);

        if (showShadow) {
            // Drawn after the picture, so this bitmap lies on top of it.
            drawShadowImage(canvas, originBound);
        }
    }

    private void drawShadowImage(Canvas canvas, Rect originBound) {
        if (originBound == null) {
            return;
        }
        Rect src = new Rect();
        src.top = 0;
        src.left = 0;
        src.right = shadowBitmap.getWidth();
        src.bottom = shadowBitmap.getHeight();
        Rect dst = new Rect();
        // Scales the bitmap to the picture's height and keeps its aspect ratio. For a picture
        // 150px tall and a 20x300 bitmap, scale is 0.5 and dst is 10x150, anchored at the
        // picture's top-left corner.
        float scale = (originBound.bottom - originBound.top) * 1f / (src.bottom - src.top);
        dst.top = originBound.top;
        dst.left = originBound.left;
        dst.right = (int) (originBound.left + src.right * scale);
        dst.bottom = (int) (originBound.top + src.bottom * scale);
        canvas.drawBitmap(shadowBitmap, src, dst, paint);
    }

    /**
     * Insets the rectangle 4dp from the left, right and top edges and 2dp from the bottom. At
     * density 2, bounds of (10,5,110,155) become (18,13)-(102,151).
     */
    public void drawShadowPath(Canvas canvas, Rect originBound) {
        path.reset();
        if (originBound != null) {
            path.moveTo(originBound.left + SimpleUtils.dpToPx(getContext(), 4), originBound.top + SimpleUtils.dpToPx(getContext(), 4));
            path.lineTo(originBound.left + SimpleUtils.dpToPx(getContext(), 4),
                    originBound.bottom - SimpleUtils.dpToPx(getContext(), 2));
            path.lineTo(originBound.right - SimpleUtils.dpToPx(getContext(), 4),
                    originBound.bottom - SimpleUtils.dpToPx(getContext(), 2));
            path.lineTo(originBound.right - SimpleUtils.dpToPx(getContext(), 4), originBound.top + SimpleUtils.dpToPx(getContext(), 4));
            path.close();
            canvas.drawPath(path, paint);
        }

    }


    /**
     * Subtracts the view's own screen position from the absolute image position that
     * getImageLocation returns, which leaves view-local coordinates. Adding 0.5 rounds to the
     * nearest pixel. For example, a view at screen (100,200) with matrix translation (10,5) and a
     * scaled size of 100x150 gives (10,5,110,155).
     */
    Rect getRect() {
        Rect targetBounds = new Rect();
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        ImageViewAnimation.ImageViewLocation imageViewLocation = getImageLocation(this);
        if (imageViewLocation != null) {
            targetBounds.left = (int) (imageViewLocation.getTranslateX() - location[0] + 0.5);
            targetBounds.top = (int) (imageViewLocation.getTranslateY() - location[1] + 0.5);
            targetBounds.right = (int) (imageViewLocation.getTranslateX() - location[0] + imageViewLocation.getScaledWidth() + 0.5);
            targetBounds.bottom = (int) (imageViewLocation.getTranslateY() - location[1] + imageViewLocation.getScaledHeight() + 0.5);
        } else {
            targetBounds = null;
        }

        return targetBounds;
    }

    /**
     * Reads only the scale and translation entries of the image matrix, so rotation and skew are
     * left out. The scaled size is the drawable's bounds times the matrix scale: a 200x300
     * drawable at scale 0.5 gives 100x150.
     */
    public static ImageViewAnimation.ImageViewLocation getImageLocation(ImageView imageView) {
        ImageViewAnimation.ImageViewLocation imageViewLocation;
        if (imageView.getDrawable() != null) {
            imageViewLocation = new ImageViewAnimation.ImageViewLocation();
            final int actualWidth = imageView.getDrawable().getBounds().width();
            final int actualHeight = imageView.getDrawable().getBounds().height();

            final Matrix imageMatrix = imageView.getImageMatrix();
            final float[] values = new float[10];
            imageMatrix.getValues(values);
            final float scaleX = values[Matrix.MSCALE_X];
            final float scaleY = values[Matrix.MSCALE_Y];
            final int scaledWidth = (int) (actualWidth * scaleX);
            final int scaledHeight = (int) (actualHeight * scaleY);

            imageViewLocation.setScaledWidth(scaledWidth);
            imageViewLocation.setScaledHeight(scaledHeight);

            final int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            final float translateX = location[0] + values[Matrix.MTRANS_X];
            final float translateY = location[1] + values[Matrix.MTRANS_Y];

            imageViewLocation.setTranslateX(translateX);
            imageViewLocation.setTranslateY(translateY);
        } else {
            imageViewLocation = null;
        }

        return imageViewLocation;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    /**
     * Updates the padding and the blur radius together, so the space below the picture still
     * matches the blur size.
     */
    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        setPadding(0, 0, 0, SimpleUtils.dpToPx(getContext(), shadowWidth));
        blurFilter = new BlurMaskFilter(SimpleUtils.dpToPx(getContext(), shadowWidth), BlurMaskFilter.Blur.NORMAL);//shadow size
        paint.setMaskFilter(blurFilter);

    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }
}
