/*
 * Draws lines at one and two thirds of the view's width and height; the paint is set up once in
 * the constructor and reused on each draw.
 */
package com.midevo.bookshelf.CumstomView.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that divides the crop square into thirds with thin lines.
 */
public class CropperGridView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropperGridView(Context context) {
        this(context, null);
    }

    public CropperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half-transparent white, alpha 0x88.
        paint.setColor(Color.argb(0x88, 0xff, 0xff, 0xff));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // i runs 1 and 2 only; a 300 px wide view gets vertical lines at x = 100 and x = 200.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
        }
    }
}
