/*
 * Draws the scanning overlay each time the view is invalidated. It takes CameraManager's framing
 * rectangle, which is in screen pixels, shifts it into this view's coordinates, and paints a
 * translucent mask over the four bands around it. It then draws L-shaped white corner marks just
 * inside its edges. drawViewfinder only requests a redraw.
 */
package com.midevo.bookshelf.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview while scanning: the screen is dimmed outside the framing
 * rectangle (where barcodes are looked for), which gets white corner marks.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Black at alpha 0x60 out of 0xFF, roughly 38 percent opaque, so the preview stays visible
     * under the mask.
     */
    private final int maskColor = Color.argb(0x60, 0, 0, 0);
    private final int cornerColor = Color.WHITE;
    private final float density;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return;
        }
        Rect screenFrame = cameraManager.getFramingRect();
        // the rectangle is in screen coordinates; this view may not start at the screen's corner
        int[] location = new int[2];
        // For example, if the view starts at screen y 100 and the rectangle's top is 600, the
        // rectangle is drawn at y 500 in this view.
        getLocationOnScreen(location);
        Rect frame = new Rect(screenFrame);
        frame.offset(-location[0], -location[1]);
        int width = getWidth();
        int height = getHeight();

        paint.setColor(maskColor);
        // The four bands are the full-width area above the frame, the left and right strips beside
        // it, and the full-width area below it. Together they cover everything outside the frame
        // exactly once.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(cornerColor);
        // Sizes are in dp: 16 dp arms and 3 dp thickness. At density 2 that gives 32 px and 6 px.
        int length = (int) (16 * density);
        int thick = (int) (3 * density);
        // Each corner is two bars, one horizontal and one vertical, both inside the frame and
        // meeting at the corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);
    }

    /** Redraws the viewfinder (e.g. when scanning starts again). */
    public void drawViewfinder() {
        // Invalidation triggers onDraw, which reads the framing rectangle again.
        invalidate();
    }
}
