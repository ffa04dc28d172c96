/*
 * A thin horizontal bar: a light grey line across the full width with a black line over it
 * covering exp percent of the width. setExp stores the value and invalidates, so the next onDraw
 * redraws the bar at the new length. Both strokes are 4 dp wide, converted to pixels once when the
 * view is built.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class ExpRatingView extends View {

    private Paint backgroundPaint, progressPaint;
    private int exp;

    public ExpRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ExpRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ExpRatingView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.light_grey));
        // The stroke width sets the bar's thickness, because drawLine draws a horizontal stroke of
        // this width.
        backgroundPaint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 4));

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 4));
        progressPaint.setColor(getResources().getColor(R.color.black));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, backgroundPaint);
        // Casting to float before multiplying keeps precision: width 200 and exp 35 give 200 * 35
        // / 100 = 70 px. exp is not clamped, so 150 would reach past the right edge.
        canvas.drawLine(0, 0, (int) (((float)getWidth()) * exp / 100), 0, progressPaint);
    }

    public void setExp(int exp) {
        this.exp = exp;
        invalidate();
    }
}
