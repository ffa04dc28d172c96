package com.midevo.bookshelf.CumstomView.cropper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture that the user can move and zoom inside the (square) view; getCroppedBitmap
 * returns the part of the picture the view shows. The picture is kept between the min and max
 * zoom (relative to its own pixels) and, when it is smaller than the view, centred.
 */
public class CropperImageView extends ImageView {

    private static final String TAG = "CropperImageView";
    /** Pictures larger than this (longer side, px) are scaled down first when pre-scaling. */
    private static final int PRE_SCALE_SIZE = 1280;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final float[] scaleXY = new float[2];
    private Bitmap bitmap;
    private float minZoom = 0;
    private float maxZoom = 3;
    private boolean doPreScaling;
    private boolean preScaled;
    private boolean makeSquare;
    private int paddingColor = Color.WHITE;
    private boolean gestureEnabled = true;
    private boolean debug;
    private String originPath;
    private float scaleOwn = 1f;
    private GestureCallback gestureCallback;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropperImageView(Context context) {
        this(context, null);
    }

    public CropperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                float max = maxZoom * 2;
                if (scale * factor > max) {
                    factor = max / scale;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || bitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && gestureCallback != null) {
            gestureCallback.onGestureStart();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            keepInBounds();
            if (gestureCallback != null) {
                gestureCallback.onGestureEnd();
            }
        }
        return true;
    }

    /** Square: as wide as the parent allows in portrait, as high in landscape. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int size = landscape ? MeasureSpec.getSize(heightMeasureSpec) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmap != null) {
            resetCrop();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null && doPreScaling && Math.max(bm.getWidth(), bm.getHeight()) > PRE_SCALE_SIZE) {
            float s = (float) PRE_SCALE_SIZE / Math.max(bm.getWidth(), bm.getHeight());
            bm = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * s), Math.round(bm.getHeight() * s), true);
            preScaled = true;
        } else {
            preScaled = false;
        }
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCrop();
    }

    /** Shows another version of the same picture (e.g. filtered), keeping position and zoom. */
    public void setCropBitmap(Bitmap bm) {
        if (bitmap != null && bm != null && bitmap.getWidth() != 0 && bm.getWidth() != bitmap.getWidth()) {
            float s = (float) bitmap.getWidth() / bm.getWidth();
            matrix.preScale(s, s);
        }
        bitmap = bm;
        super.setImageBitmap(bm);
        setImageMatrix(matrix);
    }

    /** Fits the picture: its whole width or height shows (at least minZoom), centred. */
    public void resetCrop() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float scale = Math.max(fit, minZoom);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(matrix);
        if (debug) {
            Log.d(TAG, "resetCrop scale=" + scale);
        }
    }

    /** Back to the fitted position and zoom. */
    public void resetImage() {
        resetCrop();
    }

    /** Turns the picture a quarter turn clockwise. */
    public void rotateImage() {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        super.setImageBitmap(bitmap);
        resetCrop();
    }

    /**
     * The part of the picture the view shows, at the picture's own resolution. In square mode the
     * result is padded to a square with the padding colour.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(visible);
        int left = Math.max(0, (int) visible.left);
        int top = Math.max(0, (int) visible.top);
        int right = Math.min(bitmap.getWidth(), (int) Math.ceil(visible.right));
        int bottom = Math.min(bitmap.getHeight(), (int) Math.ceil(visible.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        if (makeSquare && cropped.getWidth() != cropped.getHeight()) {
            return BitmapUtils.makeSquare(cropped, paddingColor);
        }
        return cropped;
    }

    /** Works out getScaleXY: where the picture's left and top edges are in the view. */
    public void getScaleOutPut() {
        matrix.getValues(values);
        scaleXY[0] = values[Matrix.MTRANS_X];
        scaleXY[1] = values[Matrix.MTRANS_Y];
        if (debug) {
            Log.d(TAG, "scale=" + values[Matrix.MSCALE_X] + " x=" + scaleXY[0] + " y=" + scaleXY[1]);
        }
    }

    /** The picture's left and top edges in the view (as of the last getScaleOutPut). */
    public float[] getScaleXY() {
        return scaleXY;
    }

    private float currentScale() {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Brings the zoom back between min and max and the picture back over the view. */
    private void keepInBounds() {
        float scale = currentScale();
        float target = Math.max(minZoom, Math.min(maxZoom, scale));
        if (target != scale) {
            matrix.postScale(target / scale, target / scale, getWidth() / 2f, getHeight() / 2f);
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (makeSquare) {
            canvas.drawColor(paddingColor);
        }
        super.onDraw(canvas);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        resetCrop();
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public boolean isPreScaled() {
        return preScaled;
    }

    public void setDoPreScaling(boolean doPreScaling) {
        this.doPreScaling = doPreScaling;
    }

    public boolean isSquare() {
        return makeSquare;
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
        invalidate();
    }

    public int getPaddingColor() {
        return paddingColor;
    }

    public void setPaddingColor(int paddingColor) {
        this.paddingColor = paddingColor;
        invalidate();
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    public void setDEBUG(boolean debug) {
        this.debug = debug;
    }

    /** File the shown picture was read from. */
    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    /** How much larger the original file is than the shown picture. */
    public void setScaleOwn(float scaleOwn) {
        this.scaleOwn = scaleOwn;
    }

    public float getScaleOwn() {
        return scaleOwn;
    }

    /** Told when the user starts and ends moving or zooming the picture. */
    public interface GestureCallback {
        void onGestureStart();

        void onGestureEnd();
    }
}
