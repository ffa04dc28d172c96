/*
 * Draws a horizontal bar: a full-width background line across the vertical middle, then a
 * foreground line covering exp percent of the width. The foreground is anchored at the left edge,
 * or at the right edge when fromLeft is false. Colours can be changed at runtime through setters
 * that update both the stored value and the paint.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class ExpRatingView extends View {
    private Paint backPaint;
    private Paint frontPaint;
    /**
     * Field initialisers run after the View superconstructor, so getResources is usable here, and
     * they run before initPaints copies these colours into the paints.
     */
    private int backColor = getResources().getColor(R.color.pale_gray);
    private int frontColor = getResources().getColor(R.color.black);
    private  int exp;

    private boolean fromLeft = true;

    public ExpRatingView(Context context) {
        super(context);
        initPaints();
    }

    public ExpRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ExpRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        backPaint = new Paint();
        backPaint.setColor(backColor);
        // drawLine takes its thickness from the stroke width, so both lines are 4dp thick.
        backPaint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 4));
        backPaint.setStyle(Paint.Style.FILL);

        frontPaint = new Paint();
        frontPaint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 4));
        frontPaint.setColor(frontColor);
        frontPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, backPaint);
        // exp is a percentage of the width, and nothing here clamps it. Example: width 200 and exp
        // 30 give a 60px line.
        int expLength = (int) ((float) getWidth() * exp / 100f);
        if (fromLeft) {
            canvas.drawLine(0, getHeight() / 2, expLength, getHeight() / 2, frontPaint);
        } else {
            // The same length, measured back from the right edge; the example above draws from 140
            // to 200.
            canvas.drawLine(getWidth() - expLength, getHeight() / 2, getWidth(), getHeight() / 2, frontPaint);
        }
    }

    public void setExp(int exp) {
        this.exp = exp;
        invalidate();
    }

    /**
     * Takes effect at the next draw; unlike setExp it does not call invalidate.
     */
    public void setFromLeft(boolean fromLeft) {
        this.fromLeft = fromLeft;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        backPaint.setColor(backColor);
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
        frontPaint.setColor(frontColor);
    }
}
